/*
 * Robolectric tests that open the tool cards from the main screen and check the jokes, quotes,
 * character and web screens. setUp starts a local feed and grants permissions, and tearDown stops
 * the feed. open moves the main pager to its third page, clicks a card and follows to the started
 * screen. row waits until a list has enough children. The feed maps paths to JSON bodies and can
 * be changed mid-test to drive the error and retry paths.
 */
package com.bravidor.stickersmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravidor.stickersmsg.ui.JokesActivity;
import com.bravidor.stickersmsg.ui.MainActivity;
import com.bravidor.stickersmsg.ui.WebWAActivity;
import com.bravidor.stickersmsg.ui.character.CharacterActivity;
import com.bravidor.stickersmsg.ui.quotes.QuotesCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JokesTest {

    TestSupport.Feed feed;

    /** Stand-in for the host's media store; the resolver records the insert and the stream its uri takes. */
    public static class MediaStand extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        /**
         * Each insert answers with the collection URI plus "/1", the URI whose output stream the
         * save test registers, so the saved image bytes land in that buffer.
         */
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        feed = TestSupport.startFeed();
        TestSupport.grantAll();
        // The cards play raw sounds; the shadow player needs media info for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        feed.stop();
    }

    private static <T extends Activity> T open(int card, Class<T> cls) {
        MainActivity main = TestSupport.launchMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        main.findViewById(card).performClick();
        return TestSupport.follow(main, cls);
    }

    private static View row(Activity activity, int list, int index) {
        RecyclerView recycler = activity.findViewById(list);
        // Polls until the list holds more than index children, so index 1 needs two attached rows.
        TestSupport.waitUntil(() -> recycler.getChildCount() > index);
        return recycler.getChildAt(index);
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was copied, getPrimaryClip returns
        // null and this throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtQuote)).getText().toString();
    }

    @Test
    public void jokesFromFeedCopyAndSave() {
        JokesActivity jokes = open(R.id.cardJokes, JokesActivity.class);
        View card = row(jokes, R.id.recyclerJokes, 1);
        // The default feed's jokes give three rows.
        assertEquals(3, ((RecyclerView) jokes.findViewById(R.id.recyclerJokes)).getAdapter().getItemCount());
        assertEquals("Why did the scarecrow win an award? He was outstanding in his field.", text(card));
        card.findViewById(R.id.llBackground).performClick();
        // The copy control must put exactly the row's shown text on the clipboard.
        card.findViewById(R.id.ll_copy_quote).performClick();
        assertEquals(text(card), clip());

        // Registering MediaStand under the media store authority lets the save's insert succeed
        // and return the ".../1" URI.
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Writes the save makes to that URI go into this buffer, so its size shows whether image
        // bytes were written.
        shadowOf(jokes.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);
        card.findViewById(R.id.ll_quote_save).performClick();
        ContentValues values = shadowOf(jokes.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The first recorded insert carries the save's values, and its relative path places the
        // image under Pictures in a folder named after the app.
        assertEquals("Pictures/" + jokes.getString(R.string.app_name), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(jpeg.size() > 0);
        // The save label changes to Saved once the write is done.
        assertEquals("Saved", ((TextView) card.findViewById(R.id.tv_save_quote)).getText().toString());
    }

    @Test
    public void feedErrorsShowTheirMessageAndRetryLoads() {
        // A body with success false makes the screen show the generic error message.
        feed.put("waMessageApp/jokes_data.json", "{\"success\": false, \"jokes_data\": []}");
        JokesActivity jokes = open(R.id.cardJokes, JokesActivity.class);
        TextView error = jokes.findViewById(R.id.txtError);
        View errorView = jokes.findViewById(R.id.errorView);
        TestSupport.waitUntil(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals(jokes.getString(R.string.somethingWrong), error.getText().toString());

        // Removing the path produces a different failure, which the screen reports with the
        // network-unavailable message after a retry.
        feed.remove("waMessageApp/jokes_data.json");
        jokes.findViewById(R.id.btnRetry).performClick();
        TestSupport.waitUntil(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals(jokes.getString(R.string.networkNotAvailableMessage), error.getText().toString());

        // A valid body with one joke: the retry must reload, show that row and hide the error
        // view.
        feed.put("waMessageApp/jokes_data.json", "{\"success\": true, \"jokes_data\": [{\"jokes\": \"Knock knock\"}]}");
        jokes.findViewById(R.id.btnRetry).performClick();
        assertEquals("Knock knock", text(row(jokes, R.id.recyclerJokes, 0)));
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void quoteCategoryOpensItsQuotes() {
        QuotesCategoryActivity categories = open(R.id.cardQuotes, QuotesCategoryActivity.class);
        // Row index 1 is the second category, whose first quote comes from the feed.
        row(categories, R.id.recyclerCategory, 1).performClick();
        JokesActivity quotes = TestSupport.follow(categories, JokesActivity.class);
        assertEquals("A friend is someone who knows all about you and still likes you.",
                text(row(quotes, R.id.recyclerJokes, 0)));
    }

    @Test
    public void characterTapCopiesIt() {
        CharacterActivity characters = open(R.id.cardCharacter, CharacterActivity.class);
        row(characters, R.id.recyclerCharacter, 2).performClick();
        // Row index 2 copies the third entry of the characters array.
        assertEquals(characters.getResources().getStringArray(R.array.characters)[2], clip());
    }

    @Test
    public void webScreenLoadsWhatsAppWeb() {
        // The web screen must load its fixed page with JavaScript enabled and a desktop user agent
        // containing "Windows".
        WebWAActivity web = open(R.id.cardWeb, WebWAActivity.class);
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://web.whatsapp.com/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().contains("Windows"));
    }
}
