/*
 * Lists the files in the downloaded-status folder, newest first, in a two-column grid, reloading
 * them every time the screen resumes. On Android 6.0 and later the listing waits for a media and
 * storage permission request and only runs once it is granted. displayfiles turns each file into a
 * DataModel of path and name and shows the empty-list view when there are none. If the folder does
 * not exist, nothing is loaded.
 */
package com.bravidor.stickersmsg.ui.liveStatus;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.DownloadAdapter;
import com.bravidor.stickersmsg.model.DataModel;
import com.bravidor.stickersmsg.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class LiveStatusDownloadActivity extends AppCompatActivity {

    /**
     * Shared across reloads; loadMedia clears it before every listing so that coming back to the
     * screen does not duplicate entries.
     */
    ArrayList<DataModel> downloadImageList = new ArrayList<>();

    AppCompatActivity mContext;

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    DownloadAdapter mAdapter;
    PrefManager prefManager;
    File file;
    private Integer item = 0;
    LinearLayout isEmptyList;
    TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_download);
        mContext = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        prefManager = new PrefManager(mContext);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.downloadStatus));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.my_recycler_view_1);
        mRecyclerView.setHasFixedSize(true);
        // Two tiles per row; setHasFixedSize above tells the grid that its own size does not
        // depend on the adapter contents.
        mLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        isEmptyList = findViewById(R.id.isEmptyList);
        txt = findViewById(R.id.txt);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMedia();
    }

    public void loadMedia() {

        file = Utils.downloadStatusFilePath();
        // Cleared before the directory check, so a missing folder still leaves this list empty.
        downloadImageList.clear();

        if (file.isDirectory()) {

            // Below API 23 there are no runtime permissions, so the folder is listed straight
            // away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The request is asynchronous; the grid only fills in onGranted, after the user
                // has answered or the permissions were already held.
                XXPermissions.with(mContext)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                Log.e("allGranted", allGranted + "");
                                // Runs even when allGranted is false, meaning the listing proceeds
                                // as soon as at least some of the requested permissions were
                                // granted.
                                displayfiles(file, mRecyclerView);
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                                Log.e("doNotAskAgain", doNotAskAgain + "");
                                // When the user has blocked further prompts, the denied
                                // permissions are handed to XXPermissions.startPermissionActivity;
                                // otherwise only a short toast is shown.
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                } else Toast.makeText(mContext, "Please check the external storage device.", Toast.LENGTH_SHORT).show();
                            }
                        });

            } else displayfiles(file, mRecyclerView);


        } else return;


    }

    void displayfiles(File file, RecyclerView mRecyclerView) {

        // Null comes back when the path is not a directory or when listFiles itself fails.
        File[] listFile = dirListByAscendingDate(file);
        // Listing can fail and yield null; treat it as an empty folder
        if (listFile == null) {
            listFile = new File[0];
        }
        if (listFile.length != 0) {
            isEmptyList.setVisibility(View.GONE);
        } else isEmptyList.setVisibility(View.VISIBLE);

        for (int j = 0; j < listFile.length; j++) {
            DataModel dataModel = new DataModel(listFile[j].getAbsolutePath(), listFile[j].getName());
            downloadImageList.add(dataModel);
        }

        // This second visibility check is the one that takes effect, since it runs after the list
        // is filled.
        if (downloadImageList.size() > 0) {
            isEmptyList.setVisibility(View.GONE);
        } else isEmptyList.setVisibility(View.VISIBLE);

        // A new adapter is built on each reload rather than updating the existing one.
        mAdapter = new DownloadAdapter(mContext, downloadImageList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Despite the name, LASTMODIFIED_REVERSE sorts newest first: files modified at times 10, 30
     * and 20 come out as 30, 20, 10.
     */
    public static File[] dirListByAscendingDate(File folder) {
        if (!folder.isDirectory()) {
            return null;
        }

        File[] filesInFolder = folder.listFiles();
        // Sorting is skipped for a null result or for zero or one file, where order cannot change.
        if (filesInFolder != null && filesInFolder.length > 1) {
            Arrays.sort(filesInFolder, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        return filesInFolder;
    }
}
