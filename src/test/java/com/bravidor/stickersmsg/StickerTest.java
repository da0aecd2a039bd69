/*
 * Checks the sticker-pack screen reached from the tools page: the mixed list of pack rows and one
 * other row, the stickers stored per pack, and recovery after failed loads. Each test starts the
 * loopback feed and sets preferences before launching, so the screen reads them on creation.
 * Expected names, publishers and thumbnail URLs are read from the same stub file the feed serves,
 * keeping the tests in step with the data.
 */
package com.bravidor.stickersmsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.model.Sticker;
import com.bravidor.stickersmsg.ui.MainActivity;
import com.bravidor.stickersmsg.ui.sticker.WaStickerActivity;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    static final String PATH = "waMessageApp/sticker.json";
    static final int[] THUMBS = {R.id.imgSticker1, R.id.imgSticker2, R.id.imgSticker3, R.id.imgSticker4};
    TestSupport.Feed feed;

    /**
     * Preferences are written before any activity starts, so the sticker screen sees
     * showIdsAndroid on and nativeAdsIdListAndroid at 2 when it builds its list.
     */
    @Before
    public void setUp() throws Exception {
        feed = TestSupport.startFeed();
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setBoolean(PrefManager.showIdsAndroid, true);
        prefManager.setInt(PrefManager.nativeAdsIdListAndroid, 2);
    }

    @After
    public void tearDown() {
        feed.stop();
    }

    /**
     * The pager page is selected and idled before granting permissions, then the sticker card is
     * tapped and its started activity built.
     */
    private WaStickerActivity openStickers() throws Exception {
        MainActivity main = TestSupport.launchMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.grantAll();
        main.findViewById(R.id.cardWaSticker).performClick();
        return TestSupport.follow(main, WaStickerActivity.class);
    }

    /**
     * Reads the view type of every adapter position, bound or not.
     */
    private static int[] viewTypes(RecyclerView list) {
        int[] types = new int[list.getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) types[i] = list.getAdapter().getItemViewType(i);
        return types;
    }

    @Test
    public void listsPacksWithAdRowEachWithItsOwnStickers() throws Exception {
        WaStickerActivity activity = openStickers();
        RecyclerView list = activity.findViewById(R.id.recycler_view_list);
        // Waits for both the item count and the laid-out children, since the holders below must
        // exist.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        // Three pack rows share one type and position 2 has another, so packs 0, 1 and 2 sit at
        // rows 0, 1 and 3, matching rowOf.
        assertArrayEquals(new int[]{1, 1, 6, 1}, viewTypes(list));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        JSONArray packs = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/feed", PATH))))
                .getJSONArray("stickers_data");
        int[] rowOf = {0, 1, 3};
        for (int p = 0; p < 3; p++) {
            JSONObject pack = packs.getJSONObject(p);
            JSONArray stickers = pack.getJSONArray("stickers");
            List<String> expected = new ArrayList<>();
            for (int k = 0; k < stickers.length(); k++) {
                expected.add(stickers.getJSONObject(k).getString("image_file_thum"));
            }
            List<String> stored = new ArrayList<>();
            // The screen must have stored each pack's stickers under the pack identifier;
            // comparing lists checks both the order and the count of thumbnail URLs.
            for (Sticker sticker : Hawk.<List<Sticker>>get(pack.getString("identifier"))) {
                stored.add(sticker.getThumbUrl());
            }
            assertEquals(expected, stored);

            View row = list.findViewHolderForAdapterPosition(rowOf[p]).itemView;
            assertEquals(pack.getString("name"), ((TextView) row.findViewById(R.id.txtName)).getText().toString());
            assertEquals(pack.getString("publisher"), ((TextView) row.findViewById(R.id.txtPublisher)).getText().toString());
            int shown = 0;
            for (int id : THUMBS) if (row.findViewById(id).getVisibility() == View.VISIBLE) shown++;
            // At most four thumbnail slots show: a pack of two stickers shows two, a pack of seven
            // shows four.
            assertEquals(Math.min(4, expected.size()), shown);
        }
    }

    /**
     * Tapping must hide the error view at once, and it must come back after the load fails with
     * the list still hidden.
     */
    private static void tryAgainFails(View tryAgain, View error, View list) {
        tryAgain.performClick();
        assertEquals(View.GONE, error.getVisibility());
        TestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void failedLoadShowsErrorAndTryAgainLoadsPacks() throws Exception {
        feed.put(PATH, "{\"success\": false}");
        WaStickerActivity activity = openStickers();
        View error = activity.findViewById(R.id.linear_layout_layout_error);
        RecyclerView list = activity.findViewById(R.id.recycler_view_list);
        View tryAgain = activity.findViewById(R.id.button_try_again);
        TestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Cut-off JSON, a pack with no name and an unreachable server each count as a failed load.
        feed.put(PATH, "{\"success\": true, \"stickers_data\": ");
        tryAgainFails(tryAgain, error, list);
        JSONObject partial = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/feed", PATH))));
        partial.getJSONArray("stickers_data").getJSONObject(1).remove("name");
        feed.put(PATH, partial.toString());
        tryAgainFails(tryAgain, error, list);
        feed.stop();
        TestSupport.unreachableFeed();
        tryAgainFails(tryAgain, error, list);

        // A new feed serves the original stub on a new port and rewrites the setting, so the
        // fourth attempt loads all four rows.
        feed = TestSupport.startFeed();
        tryAgain.performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertArrayEquals(new int[]{1, 1, 6, 1}, viewTypes(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
