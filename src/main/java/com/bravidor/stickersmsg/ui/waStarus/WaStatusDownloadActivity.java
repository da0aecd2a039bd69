/*
 * Lists the files in a status folder, reading it through the Storage Access Framework. The field
 * app holds the selected tab index. It indexes both TREE_KEYS and STATUS_FOLDERS, and it doubles
 * as the picker's request code, so each result maps back to the right preference key. loadStatuses
 * runs on each resume, each tab change and each folder grant. It refills statusList, which the
 * grid adapter shares, and then notifies that adapter.
 */
package com.bravidor.stickersmsg.ui.waStarus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.DownloadAdapter;
import com.bravidor.stickersmsg.model.DataModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Lists the statuses of WhatsApp (tab 0) and WhatsApp Business (tab 1) from the folder the user
 * granted through the system folder picker; the granted tree URI is kept for later visits.
 */
public class WaStatusDownloadActivity extends AppCompatActivity {

    /**
     * Parallel arrays indexed by tab position: 0 for WhatsApp, 1 for WhatsApp Business.
     */
    static final String[] TREE_KEYS = {PrefManager.WA_TREE_URI, PrefManager.WB_TREE_URI};
    /**
     * Document ids in the external storage provider's form, the volume "primary" followed by a
     * path. They only set the picker's starting folder, so the user may still choose a different
     * one.
     */
    static final String[] STATUS_FOLDERS = {
            "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
            "primary:Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses"};

    Activity mContext;
    PrefManager prefManager;
    RecyclerView mRecyclerView;
    LinearLayout isEmptyList;
    TextView txt;
    ArrayList<DataModel> statusList = new ArrayList<>();
    int app = 0;
    /**
     * Set once the picker has opened for the current tab. A cancelled picker returns through
     * onResume, and this flag keeps that from reopening it in a loop.
     */
    boolean asked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_status);
        mContext = this;
        prefManager = new PrefManager(mContext);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.whatsapp_Status));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.my_recycler_view_1);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(new StatusAdapter());
        isEmptyList = findViewById(R.id.isEmptyList);
        txt = findViewById(R.id.txt);
        isEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askFolder();
            }
        });

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.whatsapp));
        tabs.addTab(tabs.newTab().setText(R.string.whatsapp_business));
        // The listener is added after the tabs, so the first tab's automatic selection does not
        // fire it; the initial load comes from onResume with app 0.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                app = tab.getPosition();
                // Clearing asked lets the picker open once for the new tab if that app has no
                // stored folder.
                asked = false;
                loadStatuses();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up statuses deleted from the preview.
        loadStatuses();
    }

    void askFolder() {
        asked = true;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", STATUS_FOLDERS[app]));
        // The tab index is the request code, e.g. tab 1 returns with requestCode 1 and its tree is
        // stored under WB_TREE_URI.
        startActivityForResult(intent, app);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bound check ignores any request code that is not one of the two tab indexes.
        if (resultCode == RESULT_OK && data != null && data.getData() != null && requestCode < TREE_KEYS.length) {
            Uri uri = data.getData();
            // A persistable grant keeps access to the tree after the app restarts, so the stored
            // URI stays usable on later visits.
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            prefManager.setString(TREE_KEYS[requestCode], uri.toString());
            loadStatuses();
        }
    }

    void loadStatuses() {
        statusList.clear();
        String tree = prefManager.getString(TREE_KEYS[app]);
        // An empty stored value means no folder has been granted for this app yet; the picker then
        // opens only if asked is still false.
        if (tree.isEmpty()) {
            txt.setText(R.string.chooseStatusFolder);
            if (!asked) {
                askFolder();
            }
        } else {
            txt.setText(R.string.noStatus);
            DocumentFile folder = DocumentFile.fromTreeUri(mContext, Uri.parse(tree));
            for (DocumentFile file : folder.listFiles()) {
                // Only plain files are listed; subfolders and the .nomedia marker are skipped.
                if (file.isFile() && !".nomedia".equals(file.getName())) {
                    statusList.add(new DataModel(file.getUri().toString(), file.getName()));
                }
            }
        }
        isEmptyList.setVisibility(statusList.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class StatusAdapter extends DownloadAdapter {
        StatusAdapter() {
            super(mContext, statusList);
        }

        @Override
        protected Intent previewIntent(int position) {
            Intent intent = super.previewIntent(position);
            // Swaps the adapter's folder-path extra for markers giving the item's source and its
            // app. app is read when the item is tapped, so it always matches the tab on screen.
            intent.removeExtra("folderpath");
            intent.putExtra("statusdownload", "whatsapp");
            intent.putExtra("isWApp", app == 0);
            return intent;
        }
    }
}
