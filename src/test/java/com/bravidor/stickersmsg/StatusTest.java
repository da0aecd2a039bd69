/*
 * Checks the status tab of the main activity against the loopback feed: category pages, status
 * rows, their click targets, the grid of all videos and downloading one. Each test selects pager
 * page 1 and polls the main looper until network results have been shown. Failure paths are driven
 * by pointing the feed setting at an unreachable port, serving bad JSON, or closing a raw socket
 * after the screen is destroyed. The teardown stops the feed and clears the setting so no test
 * inherits another's address.
 */
package com.bravidor.stickersmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.bravidor.stickersmsg.api.NetworkUtility;
import com.bravidor.stickersmsg.ui.MainActivity;
import com.bravidor.stickersmsg.ui.liveStatus.AllStatusActivity;
import com.bravidor.stickersmsg.ui.liveStatus.VideoViewActivity;
import com.bravidor.stickersmsg.utils.Utils;
import com.bravidor.stickersmsg.utils.pagemenulibrary.PageMenuLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Path of the categories document, relative to stubs/feed and to the feed server's root.
     */
    static final String CATEGORIES = "waMessageApp/category_data.json";
    /**
     * Prefix of the video URLs the app passes on from the stub data, which are absolute and name
     * this host rather than the loopback server.
     */
    static final String FEED = "https://status-feed.example/waMessageApp/";
    /**
     * The ten category titles; the page menu spreads them over two pages.
     */
    static final String[] NAMES = {"Love", "Sad", "Funny", "Attitude", "Friends", "Life", "Motivation",
            "Romantic", "Birthday", "Festival"};
    TestSupport.Feed feed;

    /**
     * Also clears the setting for tests that only pointed it at an unreachable port or at their
     * own socket and never started a feed.
     */
    @After
    public void tearDown() {
        if (feed != null) feed.stop();
        System.clearProperty(TestSupport.FEED_PROPERTY);
    }

    private static MainActivity statusPage() {
        MainActivity main = TestSupport.launchMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        return main;
    }

    /**
     * Depth-first walk that adds the root too when it matches; a matching view that is not a
     * TextView throws ClassCastException.
     */
    private static void collect(View view, int id, List<TextView> out) {
        if (view.getId() == id) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Returns null from findViewHolderForAdapterPosition, and so fails with NullPointerException,
     * for positions not yet laid out.
     */
    private static View row(RecyclerView rows, int position, int id) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Waits until both category rows are laid out and the first row's inner list holds its two
     * statuses, then checks the data view replaced the error view.
     */
    private static RecyclerView shownRows(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.recyStatusList);
        TestSupport.waitUntil(() -> rows.getChildCount() == 2
                && ((RecyclerView) row(rows, 0, R.id.recyStatus)).getChildCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.dataView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.errorView).getVisibility());
        return rows;
    }

    @Test
    public void statusPageShowsCategoryPagesAndRowsThatOpenTheirScreens() throws Exception {
        feed = TestSupport.startFeed();
        MainActivity main = statusPage();
        RecyclerView rows = shownRows(main);
        PageMenuLayout<?> menu = main.findViewById(R.id.pagemenu);
        assertEquals(2, menu.getPageCount());
        List<TextView> entrances = new ArrayList<>();
        collect(menu, R.id.entrance_name, entrances);
        Set<String> names = new HashSet<>();
        for (TextView t : entrances) names.add(t.getText().toString());
        // Compared as sets, so order across the two pages is not checked and repeated titles would
        // collapse.
        assertEquals(new HashSet<>(Arrays.asList(NAMES)), names);
        assertEquals("Love", ((TextView) row(rows, 0, R.id.txtTitle)).getText().toString());
        assertEquals("Sad", ((TextView) row(rows, 1, R.id.txtTitle)).getText().toString());
        // The second row ("Sad") holds a single status.
        assertEquals(1, ((RecyclerView) row(rows, 1, R.id.recyStatus)).getChildCount());

        ((View) entrances.get(0).getParent()).performClick();
        TestSupport.follow(main, AllStatusActivity.class);

        RecyclerView videos = (RecyclerView) row(rows, 1, R.id.recyStatus);
        videos.getChildAt(0).performClick();
        Intent intent = TestSupport.follow(main, VideoViewActivity.class).getIntent();
        assertEquals(FEED + "videos/3.mp4", intent.getStringExtra("videoURL"));
        assertTrue(intent.getBooleanExtra("download", false));
        // The default here is true, so the assertion only passes if the row click sets "delete" to
        // false explicitly.
        assertFalse(intent.getBooleanExtra("delete", true));
    }

    @Test
    public void failedLoadsShowTheirMessageAndRetryLoadsAgain() throws Exception {
        // The first load fails to connect, which must show the no-network message rather than the
        // generic one.
        TestSupport.unreachableFeed();
        MainActivity main = statusPage();
        View errorView = main.findViewById(R.id.errorView);
        TextView txtError = main.findViewById(R.id.txtError);
        TestSupport.waitUntil(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.networkNotAvailableMessage), txtError.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.dataView).getVisibility());

        feed = TestSupport.startFeed();
        // A reachable feed that reports success false gives the generic error instead of the
        // no-network message.
        feed.put(CATEGORIES, "{\"success\": false}");
        main.findViewById(R.id.btnRetry).performClick();
        TestSupport.waitUntil(() -> main.getString(R.string.somethingWrong).equals(txtError.getText().toString()));
        assertEquals(View.VISIBLE, errorView.getVisibility());

        // Restoring the stub file's original text makes the third attempt succeed without
        // restarting the feed.
        feed.put(CATEGORIES, new String(Files.readAllBytes(Paths.get("stubs/feed", CATEGORIES)), StandardCharsets.UTF_8));
        main.findViewById(R.id.btnRetry).performClick();
        shownRows(main);
        assertEquals(2, ((PageMenuLayout<?>) main.findViewById(R.id.pagemenu)).getPageCount());
    }

    @Test
    public void failureArrivingAfterTheScreenClosedIsDropped() throws Exception {
        // Raw socket with a backlog of one that accepts the app's request but never answers;
        // accept gives up with SocketTimeoutException after 10 s if no request arrives.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10_000);
        System.setProperty(TestSupport.FEED_PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Reaches NetworkUtility's static Volley queue by reflection to learn when the pending
        // request has finished.
        Field queue = NetworkUtility.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        boolean[] finished = {false};
        ((RequestQueue) queue.get(null)).addRequestFinishedListener(request -> finished[0] = true);
        Socket request = server.accept();
        // The activity is destroyed before the connection drops, so the error is delivered to a
        // closed screen; the test passes if the queue finishes the request while the looper runs
        // and nothing throws.
        main.pause().stop().destroy();
        server.close();
        request.close();
        TestSupport.waitUntil(() -> finished[0]);
    }

    @Test
    public void viewAllGridHoldsServedVideosAndDownloadSavesOne() throws Exception {
        feed = TestSupport.startFeed();
        MainActivity main = statusPage();
        RecyclerView rows = shownRows(main);
        row(rows, 0, R.id.txtViewAll).performClick();
        AllStatusActivity all = TestSupport.follow(main, AllStatusActivity.class);
        RecyclerView grid = all.findViewById(R.id.recyclerAllStatus);
        // The grid must hold four videos before a child can be clicked.
        TestSupport.waitUntil(() -> grid.getChildCount() == 4);

        // The third tile's URL is absolute in the stub data, so the intent carries that host
        // unchanged.
        grid.getChildAt(2).performClick();
        VideoViewActivity video = TestSupport.follow(all, VideoViewActivity.class);
        String url = video.getIntent().getStringExtra("videoURL");
        assertEquals("https://apps.example/waMessageApp/videos/3.mp4", url);
        assertEquals(View.GONE, video.findViewById(R.id.btnDelete).getVisibility());

        // The download is served by the loopback feed under the same path, so this body is what
        // must land on disk.
        feed.put("waMessageApp/videos/3.mp4", "video three");
        File saved = new File(Utils.downloadStatusFilePath(), "3.mp4");
        // The download folder must not exist yet, so the download itself has to create it.
        assertFalse(saved.getParentFile().exists());
        video.findViewById(R.id.btnDownload).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(video.getString(R.string.statusSaved, "3.mp4"), ShadowToast.getTextOfLatestToast());
        assertEquals("video three", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
