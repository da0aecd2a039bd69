/*
 * Shows a swipeable full-screen view of status images or videos handed over in the launching
 * intent, with save, share and delete actions for the page in view. The intent supplies the item
 * list, the starting page, a mode string and, for saving, an isWApp flag. The mode string
 * "download" marks items that are already saved files: save is hidden, and delete removes them by
 * file path. In any other mode save is shown, and delete goes through a content URI. After a
 * deletion the pager is rebuilt over the shortened list, result code 10 is set, and the screen
 * closes once no items remain.
 */
package com.bravidor.stickersmsg.ui.waStarus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.FullscreenImageAdapter;
import com.bravidor.stickersmsg.model.DataModel;
import com.bravidor.stickersmsg.utils.GoogleAdsPref;
import com.bravidor.stickersmsg.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WAPreviewActivity extends AppCompatActivity {
    ViewPager viewPager;
    LinearLayout menu_save, menu_share, menu_delete;
    /**
     * statusdownload holds the mode string from the intent; folderPath is read from the intent but
     * not used in this class.
     */
    String folderPath, statusdownload;
    Activity mContext;
    ArrayList<DataModel> imageList;
    /**
     * Starting page index from the intent; delete reuses the name for its own parameter.
     */
    int position;
    FullscreenImageAdapter fullscreenImageAdapter;
    LinearLayout bottomLay;
    TextView txtShare, txtDelete, txtSave;
    RelativeLayout bannerAdViewRel;
    GoogleAdsPref googleAdsPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_preview);
        mContext = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        googleAdsPref=new GoogleAdsPref(mContext);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.whatsapp_Status));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView must run first, because it reads the intent extras that initAction passes to
        // the adapter and the pager.
        initView();
        initAction();
    }

    private void initAction() {
        fullscreenImageAdapter = new FullscreenImageAdapter(mContext, imageList);
        viewPager.setAdapter(fullscreenImageAdapter);
        viewPager.setCurrentItem(position);
        menu_save.setOnClickListener(clickListener);
        menu_share.setOnClickListener(clickListener);
        menu_delete.setOnClickListener(clickListener);
        // Loads a banner ad into its container once the pager is set up.
        googleAdsPref.bannerGoogleAds(bannerAdViewRel);
    }

    private void initView() {

        imageList = getIntent().getParcelableArrayListExtra("images");
        position = getIntent().getIntExtra("position", 0);
        statusdownload = getIntent().getStringExtra("statusdownload");
        folderPath = getIntent().getStringExtra("folderpath");
        bottomLay = findViewById(R.id.bottomLay);
        viewPager = findViewById(R.id.viewPager);

        menu_save = findViewById(R.id.menu_save);
        menu_share = findViewById(R.id.menu_share);
        menu_delete = findViewById(R.id.menu_delete);

        txtShare = findViewById(R.id.txtShare);
        txtDelete = findViewById(R.id.txtDelete);
        txtSave = findViewById(R.id.txtSave);

        txtShare.setTypeface(Utils.getRobotoRegular(mContext));
        txtDelete.setTypeface(Utils.getRobotoRegular(mContext));
        txtSave.setTypeface(Utils.getRobotoRegular(mContext));

        bannerAdViewRel = findViewById(R.id.bannerAdViewRel);

        // The intent must carry "statusdownload", since equals on a null string throws. The weight
        // sum follows the number of visible buttons: two without save, three with it.
        if (statusdownload.equals("download")) {
            bottomLay.setWeightSum(2);
            menu_save.setVisibility(View.GONE);
        } else {
            bottomLay.setWeightSum(3);
            menu_save.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One listener serves all three buttons, switching on the view id. Each action works on
     * imageList at the pager's current index, and each closes the screen when the list is empty.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.menu_save:
                    if (imageList.size() > 0) {
                        try {
                                // Asks for the media-read and storage-write permissions. The save
                                // only happens in onGranted, after the user has answered.
                                XXPermissions.with(mContext)
                                        .permission(Permission.READ_MEDIA_IMAGES)
                                        .permission(Permission.READ_MEDIA_VIDEO)
                                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                Log.e("allGranted", "" + all);
                                                // Copies the current item, passing the launching
                                                // intent's isWApp flag (false if absent) on to
                                                // Utils.download.
                                                Utils.download(mContext,imageList.get(viewPager.getCurrentItem()).getFilePath(),getIntent().getBooleanExtra("isWApp",false));
                                                Toast.makeText(mContext, "Status saved successfully", Toast.LENGTH_SHORT).show();
                                                googleAdsPref.loadInterstitialAd(null);
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                                Log.e("doNotAskAgain", "" + doNotAskAgain);
                                                // When the user has chosen not to be asked again,
                                                // the permission settings screen is opened;
                                                // otherwise a toast asks them to check storage.
                                                if (doNotAskAgain)
                                                    XXPermissions.startPermissionActivity(mContext,permissions);
                                                else Toast.makeText(mContext, "Please check the external storage device.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                        } catch (Exception e) {
                            Toast.makeText(mContext, "Sorry we can't move file.try with other file.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        finish();
                    }
                    break;

                case R.id.menu_share:
                    if (imageList.size() > 0) {
                        // Utils.isVideoFile decides how the current item's path is shared.
                        Utils.shareFile(mContext, Utils.isVideoFile(mContext, imageList.get(viewPager.getCurrentItem()).getFilePath()), imageList.get(viewPager.getCurrentItem()).getFilePath());
                        googleAdsPref.loadInterstitialAd(null);
                    } else {
                        finish();
                    }
                    break;
                case R.id.menu_delete:
                    AlertDialog.Builder builder;
                    if (imageList.size() > 0) {
                        builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Delete");
                        builder.setMessage("Sure to Delete this Image?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // In download mode getFilePath is a plain file path. In the other
                                // mode it is parsed as a URI and deleted through DocumentFile.
                                if (statusdownload.equals("download")) {
                                    File file_delete = new File(imageList.get(viewPager.getCurrentItem()).getFilePath());
                                    if (file_delete.exists()) {
                                        file_delete.delete();
                                        // The list entry is removed only when the file existed;
                                        // delete replaces the 0 with the current page index.
                                        delete(0);
                                    }
                                } else {
                                    DocumentFile videoFile = DocumentFile.fromSingleUri(mContext, Uri.parse(imageList.get(viewPager.getCurrentItem()).getFilePath()));
                                    if (videoFile.exists()) {
                                        videoFile.delete();
                                        delete(0);
                                    }
                                }
                                // Runs after Yes whether or not a file was found and removed.
                                googleAdsPref.loadInterstitialAd(null);

                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * Finishes explicitly after the base back handling, then applies the slide transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes through the base back handling only, so this path does not get the slide
                // transition that onBackPressed adds.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removes the current page's item, sets a new adapter over the shortened list so the pager
     * rebuilds its pages, and returns to the same index. Deleting index 1 of 3 shows the item that
     * was at index 2; deleting index 2 of 3 asks for index 2 of a 2-item list, which ViewPager
     * clamps to the last page.
     */
    void delete(int position) {
        if (imageList.size() > 0) {
            if (viewPager.getCurrentItem() < imageList.size()) {
                position = viewPager.getCurrentItem();
            }
        }
        imageList.remove(viewPager.getCurrentItem());

        fullscreenImageAdapter = new FullscreenImageAdapter(mContext, imageList);
        viewPager.setAdapter(fullscreenImageAdapter);
        // Sets result code 10 with an empty intent for the launching activity after each deletion.
        setResult(10, new Intent());
        // When the last item has been deleted the screen closes instead of showing an empty pager.
        if (imageList.size() > 0) {
            viewPager.setCurrentItem(position);
        } else {
            finish();
        }
    }
}
