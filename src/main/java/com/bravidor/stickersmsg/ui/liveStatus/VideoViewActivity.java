/*
 * Plays the "videoURL" extra, after passing it through NetworkUtility.feedUrl, in a VideoView with
 * media controls. The "download" and "delete" extras decide which buttons appear. A download
 * copies that same feed URL to a file on a background thread and reports the outcome with a toast
 * posted back to the UI thread.
 */
package com.bravidor.stickersmsg.ui.liveStatus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.api.NetworkUtility;
import com.bravidor.stickersmsg.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays "videoURL". With "download" it can save the video into the download folder; with "delete"
 * it can delete the (local) file it shows and close.
 */
public class VideoViewActivity extends AppCompatActivity {

    Context mContext;
    VideoView videoView;
    Button btnDownload;
    Button btnDelete;
    String videoURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoURL = getIntent().getStringExtra("videoURL");
        videoView = findViewById(R.id.videoView);
        btnDownload = findViewById(R.id.btnDownload);
        btnDelete = findViewById(R.id.btnDelete);

        // getBooleanExtra falls back to false, so a caller that sets neither flag gets a player
        // with no buttons.
        btnDownload.setVisibility(getIntent().getBooleanExtra("download", false) ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(getIntent().getBooleanExtra("delete", false) ? View.VISIBLE : View.GONE);
        btnDownload.setOnClickListener(v -> download());
        btnDelete.setOnClickListener(v -> {
            // Treats videoURL as a local file path and closes the screen right after the delete
            // call.
            new File(videoURL).delete();
            finish();
        });

        MediaController mediaController = new MediaController(mContext);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(NetworkUtility.feedUrl(videoURL));
        videoView.start();
    }

    private void download() {
        final File dir = Utils.downloadStatusFilePath();
        // The file is named after the last path segment of videoURL, e.g. ".../abc.mp4" is saved
        // as "abc.mp4" in the download folder.
        final File file = new File(dir, Uri.parse(videoURL).getLastPathSegment());
        final String url = NetworkUtility.feedUrl(videoURL);
        // Network and file I/O run on a new thread because Android does not allow network access
        // on the UI thread.
        new Thread(() -> {
            boolean saved;
            HttpURLConnection connection = null;
            try {
                // Creates the folder if it does not exist yet, so the FileOutputStream below has a
                // directory to write into.
                dir.mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                // try-with-resources closes both streams even if the copy throws. Each loop writes
                // exactly the n bytes that the last read returned.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy deletes the partly written file, so no truncated video is left in
                // the folder.
                file.delete();
                saved = false;
            } finally {
                if (connection != null) {
                    // Disconnect runs on success and on failure; the null check covers a failure
                    // that happens before openConnection returns.
                    connection.disconnect();
                }
            }
            final String msg = saved ? getString(R.string.statusSaved, file.getName())
                    : getString(R.string.networkNotAvailableMessage);
            // A toast must be shown from the UI thread, so the message is posted there.
            runOnUiThread(() -> Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show());
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
