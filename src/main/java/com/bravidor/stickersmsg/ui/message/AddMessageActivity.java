/*
 * Lists saved messages from the local database and lets the user add one, delete one, or pick one,
 * which sends its text back to the calling screen. onCreate loads the rows into listMessage.
 * initView then binds the widgets, and initAction builds the adapter over that list and wires the
 * add button, the scroll hiding and the banner ad. The add and delete dialogs write to the
 * database through handler, then refill listMessage in place from a fresh query and notify the
 * adapter. A row tap finishes with RESULT_OK and the text in the "result" extra; back ends with
 * RESULT_CANCELED.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.MessageAdapter;
import com.bravidor.stickersmsg.model.MessageModal;
import com.bravidor.stickersmsg.provider.DatabaseQueryClass;
import com.bravidor.stickersmsg.utils.GoogleAdsPref;
import com.bravidor.stickersmsg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddMessageActivity extends AppCompatActivity {

    /**
     * Rows shown by the adapter. It is replaced once in onCreate by the query result and
     * afterwards only cleared and refilled, never reassigned, so the object handed to the adapter
     * is the one that gets updated.
     */
    List<MessageModal> listMessage = new ArrayList<>();
    Activity mContext;
    RecyclerView recyclerMessageList;
    FloatingActionButton fabAdMessage;
    /**
     * Database access for every load, insert and delete on this screen.
     */
    DatabaseQueryClass handler;
    MessageAdapter adapter;
    GoogleAdsPref googleAdsPref;
    RelativeLayout bannerAdViewRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mContext = this;
        googleAdsPref = new GoogleAdsPref(AddMessageActivity.this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.message));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        handler = new DatabaseQueryClass(this);

        // list for view intilization from data base
        listMessage.clear();
        // The adapter is built over this query result, in the order getAllMessage returns it, so
        // this line must run before initAction.
        listMessage = handler.getAllMessage();

        // initView has to run first because initAction reads recyclerMessageList, fabAdMessage and
        // bannerAdViewRel, which stay null until they are bound.
        initView();
        initAction();

    }

    private void initAction() {
        recyclerMessageList.setHasFixedSize(true);
        recyclerMessageList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter reports two events: a delete tap opens the confirmation dialog, and a row
        // tap hands the message text back to the caller.
        adapter = new MessageAdapter(mContext, listMessage, new MessageAdapter.OnItemClickListener() {


            @Override
            public void onDeleteItemClick(MessageModal item) {
                deleteMessageDialog(item);
            }

            @Override
            public void onItemClick(MessageModal item) {
                Log.e("item====","" +item.getMessage());
                Intent intent = new Intent();
                // The caller reads the chosen text from the "result" extra when the result code is
                // RESULT_OK.
                intent.putExtra("result", item.getMessage());
                setResult(RESULT_OK, intent);
                finish();
                // Called right after finish so that closing uses the slide animations instead of
                // the default transition.
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            }

        });

        recyclerMessageList.setAdapter(adapter);


        recyclerMessageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the list scrolled toward later rows, so the button hides; a
                // negative dy shows it again, and dy of 0 changes nothing. The visibility checks
                // avoid calling hide or show when the button is already in that state.
                if (dy > 0 && (fabAdMessage.getVisibility() == View.VISIBLE)) {
                    fabAdMessage.hide();
                } else if (dy < 0 && fabAdMessage.getVisibility() != View.VISIBLE) {
                    fabAdMessage.show();
                }
            }
        });



        fabAdMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An interstitial ad is requested on each tap of the add button, just before the
                // add dialog opens.
                googleAdsPref.loadInterstitialAd(null);
                addMessageDialog();
            }
        });

        googleAdsPref.bannerGoogleAds(bannerAdViewRel);

    }

    private void initView() {
        recyclerMessageList = findViewById(R.id.recyclerMessageList);
        fabAdMessage = findViewById(R.id.fabAdMessage);
        bannerAdViewRel = findViewById(R.id.bannerAdViewRel);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent();
        // Pressing back returns no message.
        setResult(RESULT_CANCELED,intent);
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Calls the superclass back handling directly, so the toolbar up arrow skips this
            // class's onBackPressed override and its explicit RESULT_CANCELED.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * oprn dailog for add new Messages in data base
     * */
    public void addMessageDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Stretch the activity window to full size
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Show the dialog at the bottom without dimming what is behind it
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        new PrefManager(getApplicationContext());
        // This later call overrides the earlier setCancelable(true). The back key and outside taps
        // cannot close the dialog, so it ends only through Cancel or a successful add.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_message);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(Utils.getRobotoBold(mContext));
        final EditText editMessage = dialog.findViewById(R.id.txtMessage);
        editMessage.setTypeface(Utils.getRobotoRegular(mContext));
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnAddMessage = dialog.findViewById(R.id.btnAddMsg);
        btnCancel.setTypeface(Utils.getRobotoRegular(mContext));
        btnAddMessage.setTypeface(Utils.getRobotoRegular(mContext));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnAddMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The input is trimmed before the check. Text made only of spaces, such as "   ",
                // shows the enterMessage toast and leaves the dialog open for another try.
                if (editMessage.getText().toString().trim().isEmpty()) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.enterMessage), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The trimmed text is stored with id -1 and an empty third field. The list is
                    // then rebuilt from a new getAllMessage query instead of being appended to, so
                    // it shows the rows and order the database returns.
                    handler.insertMessage(new MessageModal(-1,editMessage.getText().toString().trim(),""));
                    listMessage.clear();
                    listMessage.addAll(handler.getAllMessage());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    /*
     * open dialog for delete message from database
     * */
    public void deleteMessageDialog(final MessageModal item) {

        // The delete confirmation is set up like the add dialog: aligned to the bottom, not
        // cancelable, and closed only by its two buttons.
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
                // Removes the row by its id, then refills listMessage from a fresh query and
                // notifies the adapter before the dialog closes.
                handler.deleteMessage(item.getId());
                listMessage.clear();
                listMessage.addAll(handler.getAllMessage());
                adapter.notifyDataSetChanged();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }
}
