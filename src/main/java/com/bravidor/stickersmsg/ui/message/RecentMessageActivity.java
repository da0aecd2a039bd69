/*
 * Shows the rows returned by getAllRecentData in reverse order and lets the user open one in a
 * detail dialog, delete one, or forward one back to the calling screen. onCreate loads and
 * reverses listMessage. initView binds the widgets and starts the banner ad, and initAction builds
 * the adapter over the list and shows the empty label when nothing was loaded. Deleting writes
 * through handler, then refills the same list from a new query, reverses it again and notifies the
 * adapter. Forwarding finishes with RESULT_OK and the whole item in the "RecentMessage" extra;
 * back ends with RESULT_CANCELED.
 */
package com.bravidor.stickersmsg.ui.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.RecentMessageAdapter;
import com.bravidor.stickersmsg.model.RecentMessageModal;
import com.bravidor.stickersmsg.provider.DatabaseQueryClass;
import com.bravidor.stickersmsg.utils.GoogleAdsPref;
import com.bravidor.stickersmsg.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentMessageActivity extends AppCompatActivity {

    /**
     * Rows shown by the adapter, in reverse of the query order. It is set once in onCreate and
     * afterwards only cleared and refilled, so the object given to the adapter is the one that
     * changes.
     */
    List<RecentMessageModal> listMessage = new ArrayList<>();
    Activity mContext;
    RecyclerView recyclerMessageList;
    DatabaseQueryClass handler;
    RecentMessageAdapter adapter;
    /**
     * Label for an empty list. noData makes it visible, and nothing in this class hides it again.
     */
    TextView txtNoMsg;
    GoogleAdsPref googleAdsPref;
    RelativeLayout bannerAdViewRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_message);
        mContext = this;
        googleAdsPref=new GoogleAdsPref(mContext);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.recentMessage));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        handler = new DatabaseQueryClass(mContext);
        listMessage.clear();
        listMessage = handler.getAllRecentData();
        // Reverses the query result in place so its last row is shown first: a query returning [A,
        // B, C] is listed as C, B, A. The delete refresh repeats this step so the order stays the
        // same after a reload.
        Collections.reverse(listMessage);
        // initView must come before initAction, because initAction uses recyclerMessageList and
        // its noData call uses txtNoMsg.
        initView();
        initAction();

    }

    private void initAction() {
        recyclerMessageList.setHasFixedSize(true);
        recyclerMessageList.setLayoutManager(new LinearLayoutManager(mContext));
        // Three adapter events are handled: delete asks for confirmation, forward returns the item
        // to the caller, and a plain tap opens the detail dialog.
        adapter = new RecentMessageAdapter(mContext, listMessage, new RecentMessageAdapter.OnItemClickListener() {
            @Override
            public void onDeleteItemClick(RecentMessageModal item) {
                // An interstitial ad is requested on each delete tap, before the confirmation
                // dialog opens.
                googleAdsPref.loadInterstitialAd(null);
                deleteMessageDialog(item);
            }

            @Override
            public void onForwardItemClick(RecentMessageModal item) {
                Log.d("Exception: ", "" + item.getMessage());
                Intent intent = new Intent();
                // The whole item is sent back, not only its text, so the caller can read every
                // field of it under the "RecentMessage" key.
                intent.putExtra("RecentMessage", item);
                setResult(RESULT_OK, intent);
                finish();
                // Placed after finish so the exit uses the slide animations.
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            }

            @Override
            public void onItemClick(RecentMessageModal item) {
                messageDetailDialog(item);
            }
        });

        recyclerMessageList.setAdapter(adapter);
        // The empty check runs once here, after the adapter is set, and again after each delete.
        noData();
    }

    /**
     * method to check data contain or not for recent list
     */
    public void noData() {
        // Only the empty case is handled: the label is shown at size 0 and is never hidden here.
        // This screen only removes rows, so a list that has become empty stays empty.
        if (listMessage.size() == 0) {
            txtNoMsg.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        recyclerMessageList = findViewById(R.id.recyclerMessageList);
        txtNoMsg = findViewById(R.id.txtNoMsg);
        bannerAdViewRel = findViewById(R.id.bannerAdViewRel);

        // The banner ad starts as soon as its container is bound.
        googleAdsPref.bannerGoogleAds(bannerAdViewRel);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent();
        // Pressing back forwards nothing.
        setResult(RESULT_CANCELED,intent);
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Goes straight to the superclass back handling, so the up arrow skips this class's
            // onBackPressed and its explicit RESULT_CANCELED.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * Open Dialog fo message information
     * */
    public void messageDetailDialog(final RecentMessageModal recentMessageModal) {

        // Read-only detail view, aligned to the bottom and not cancelable, so only the Close
        // button dismisses it.
        final Dialog detailDialog = new Dialog(mContext, R.style.Theme_Dialog);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.setCancelable(false);
        detailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = detailDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Stretch the activity window to full size
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Show the dialog at the bottom without dimming what is behind it
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        new PrefManager(getApplicationContext());
        detailDialog.setCancelable(false);
        detailDialog.setContentView(R.layout.dialog_recent_details);

        // The first six views, kept as titles, get the bold typeface; the next six, which receive
        // the item's values, get the regular one.
        TextView txtMessageTypeTitle = detailDialog.findViewById(R.id.txtTypeInfo);
        TextView txtMobileTitle = detailDialog.findViewById(R.id.txtMobileInfo);
        TextView txtCodeTitle = detailDialog.findViewById(R.id.txtCodeInfo);
        TextView txtMessageTitle = detailDialog.findViewById(R.id.txtMessageInfo);
        TextView txtDateTitle = detailDialog.findViewById(R.id.txtDateInfo);
        TextView txtTimeTitle = detailDialog.findViewById(R.id.txtTimeInfo);
        txtMessageTypeTitle.setTypeface(Utils.getRobotoBold(mContext));
        txtMobileTitle.setTypeface(Utils.getRobotoBold(mContext));
        txtCodeTitle.setTypeface(Utils.getRobotoBold(mContext));
        txtMessageTitle.setTypeface(Utils.getRobotoBold(mContext));
        txtDateTitle.setTypeface(Utils.getRobotoBold(mContext));
        txtTimeTitle.setTypeface(Utils.getRobotoBold(mContext));

        TextView txtMessageType = detailDialog.findViewById(R.id.txtType);
        TextView txtMobile = detailDialog.findViewById(R.id.txtMobile);
        TextView txtCode = detailDialog.findViewById(R.id.txtCode);
        TextView txtMessage = detailDialog.findViewById(R.id.txtMessage);
        TextView txtDate = detailDialog.findViewById(R.id.txtDate);
        TextView txtTime = detailDialog.findViewById(R.id.txtTime);
        txtMessageType.setTypeface(Utils.getRobotoRegular(mContext));
        txtMobile.setTypeface(Utils.getRobotoRegular(mContext));
        txtCode.setTypeface(Utils.getRobotoRegular(mContext));
        txtMessage.setTypeface(Utils.getRobotoRegular(mContext));
        txtDate.setTypeface(Utils.getRobotoRegular(mContext));
        txtTime.setTypeface(Utils.getRobotoRegular(mContext));

        ImageView imgType = detailDialog.findViewById(R.id.imgType);
        RelativeLayout relMsgType = detailDialog.findViewById(R.id.relMsgType);

        // The type code picks the label, icon and background. "WA" and "W4B" share the same
        // background shape but differ in label and icon, and "TXT" uses the text-message set. Any
        // other code leaves all three as the layout defines them, and a null type throws because
        // equals is called on it.
        if (recentMessageModal.getMessageType().equals("WA")) {
            txtMessageType.setText(mContext.getResources().getString(R.string.whatsapp));
            imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_whatsapp));
            Utils.changeBackgroundRelative(mContext,relMsgType,R.drawable.shape_detail_wa_message);
        } else if (recentMessageModal.getMessageType().equals("W4B")) {
            txtMessageType.setText(mContext.getResources().getString(R.string.whatsapp_business));
            imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_whatsapp_business));
            Utils.changeBackgroundRelative(mContext,relMsgType,R.drawable.shape_detail_wa_message);
        } else if (recentMessageModal.getMessageType().equals("TXT")) {
            txtMessageType.setText(mContext.getResources().getString(R.string.textMessage));
            imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_message_type));
            Utils.changeBackgroundRelative(mContext,relMsgType,R.drawable.shape_detail_text_message);
        }
        // Values are shown as stored, with no formatting, and the country code and mobile number
        // go into separate fields.
        txtMobile.setText(recentMessageModal.getMobileNumber());
        txtCode.setText(recentMessageModal.getCountryCode());
        txtMessage.setText(recentMessageModal.getMessage());
        txtDate.setText(recentMessageModal.getMessageDate());
        txtTime.setText(recentMessageModal.getMessageTime());


        Button btnClose = detailDialog.findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });
        detailDialog.show();
    }

    /*
     * open dialog for delete message from database
     * */
    public void deleteMessageDialog(final RecentMessageModal item) {

        // The confirmation dialog is set up like the detail dialog, and only Cancel or Delete
        // close it.
        final Dialog deleteDialog = new Dialog(mContext, R.style.Theme_Dialog);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCancelable(false);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = deleteDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Stretch the activity window to full size
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Show the dialog at the bottom without dimming what is behind it
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        new PrefManager(getApplicationContext());
        deleteDialog.setCancelable(false);
        deleteDialog.setContentView(R.layout.dialog_delete_message);
        TextView txtTitle = deleteDialog.findViewById(R.id.txtTypeInfo);
        txtTitle.setTypeface(Utils.getRobotoBold(mContext));
        Button btnCancel = deleteDialog.findViewById(R.id.buttonCancel);
        Button btnDelete = deleteDialog.findViewById(R.id.buttonDelete);
        btnCancel.setTypeface(Utils.getRobotoRegular(mContext));
        btnDelete.setTypeface(Utils.getRobotoRegular(mContext));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row by its id, then refills and reverses the list as onCreate does,
                // so the display order stays the same.
                handler.deleteRecentData(item.getId());
                listMessage.clear();
                listMessage.addAll(handler.getAllRecentData());
                Collections.reverse(listMessage);
                adapter.notifyDataSetChanged();
                // Runs after the refresh so the empty label appears once the last row is deleted;
                // the dialog closes only after both steps.
                noData();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }
}
