/*
 * Drives the saved-status screens and the status-folder screen end to end under Robolectric, using
 * real files on disk. Both tests open the tools page of the main activity, follow each started
 * intent into the next activity with the shared helpers, and check lists, preview extras and
 * files. The first test works on the app's download folder. The second answers the folder picker
 * with a tree URI served by the nested provider over a temporary folder. FileProvider's static
 * root cache is cleared before each test so shared URIs resolve against that test's storage.
 */
package com.bravidor.stickersmsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.model.DataModel;
import com.bravidor.stickersmsg.ui.MainActivity;
import com.bravidor.stickersmsg.ui.liveStatus.LiveStatusDownloadActivity;
import com.bravidor.stickersmsg.ui.waStarus.WAPreviewActivity;
import com.bravidor.stickersmsg.ui.waStarus.WaStatusDownloadActivity;
import com.bravidor.stickersmsg.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavedStatusTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stand-in for the system's documents provider over one flat folder whose root document is
     * "root". Robolectric hands queries to ContentProvider.query(5 args), which DocumentsProvider
     * makes final, so this answers the documents contract's URIs itself.
     */
    public static class Docs extends ContentProvider {
        /**
         * Folder that every URI resolves against; static because Robolectric constructs the
         * provider itself, so each test must set it before the provider is created.
         */
        static File root;

        /**
         * Document id "root" maps to the folder itself; any other id is taken as a file name
         * directly under it, so nested documents cannot be addressed.
         */
        static File file(Uri uri) {
            String id = DocumentsContract.getDocumentId(uri);
            return id.equals("root") ? root : new File(root, id);
        }

        /**
         * Type is chosen by extension only: directory, then ".mp4" as video, and every other file,
         * ".nomedia" included, reported as a JPEG image.
         */
        static String mime(File f) {
            return f.isDirectory() ? Document.MIME_TYPE_DIR : f.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * A URI ending in "/children" lists every file in the root whichever document it names;
         * any other URI yields one row for its file, or no rows if the file is gone. MatrixCursor
         * only keeps the offered columns that are in the caller's projection, and every row is
         * marked deletable.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            File f = file(uri);
            for (File row : uri.getPath().endsWith("/children") ? root.listFiles() : f.exists() ? new File[]{f} : new File[0]) {
                c.newRow().add(Document.COLUMN_DOCUMENT_ID, row == root ? "root" : row.getName())
                        .add(Document.COLUMN_DISPLAY_NAME, row.getName()).add(Document.COLUMN_MIME_TYPE, mime(row))
                        .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return mime(file(uri));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * DocumentsContract.deleteDocument arrives here as a call carrying the target URI in its
         * extras; the file is removed directly and no result bundle is returned.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (DocumentsContract.METHOD_DELETE_DOCUMENT.equals(method)) {
                file(extras.getParcelable(DocumentsContract.EXTRA_URI)).delete();
            }
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** FileProvider keeps each authority's roots in a static cache that outlives a test's storage folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reaches a private static field of androidx FileProvider by name; if the library renames
        // it, this throws NoSuchFieldException and every test in the class fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Permissions are granted before launch so the tools cards can open their screens without a
     * request dialog. Page index 2 of the pager is selected, and the main looper is idled so that
     * page's views exist before callers look them up.
     */
    static MainActivity openTools() throws Exception {
        TestSupport.grantAll();
        MainActivity main = TestSupport.launchMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Robolectric gives the list no layout pass by itself, so it is measured and laid out at a
     * fixed 480 by 800 to bind view holders; a position outside that area has no holder and the
     * lookup returns null.
     */
    static void tap(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.my_recycler_view_1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Uses the adapter's item count, so the result does not depend on how many rows have been laid
     * out.
     */
    static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.my_recycler_view_1)).getAdapter().getItemCount();
    }

    /**
     * Expects the delete button to open an androidx AlertDialog; the positive button confirms, and
     * idling runs whatever the confirmation posts to the main looper.
     */
    static void confirmDelete(Activity preview) {
        preview.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The preview receives its whole list in the "images" extra; tests read names from it to learn
     * the order the list screen passed.
     */
    static ArrayList<DataModel> images(Activity preview) {
        return preview.getIntent().getParcelableArrayListExtra("images");
    }

    /**
     * Each file's contents are its own name, so copies can be matched byte for byte, and the given
     * timestamp fixes the order a newest-first list must show.
     */
    static File write(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void savedListIsNewestFirstAndDeleteEmptiesIt() throws Exception {
        // old.jpg is stamped 1,000,000 ms and new.mp4 2,000,000 ms, so a newest-first list puts
        // new.mp4 at position 0.
        File dir = Utils.downloadStatusFilePath();
        dir.mkdirs();
        File old = write(dir, "old.jpg", 1_000_000L);
        File recent = write(dir, "new.mp4", 2_000_000L);
        MainActivity main = openTools();
        main.findViewById(R.id.cardLiveStatus).performClick();
        ActivityController<LiveStatusDownloadActivity> list = Robolectric
                .buildActivity(LiveStatusDownloadActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        tap(list.get(), 0);
        WAPreviewActivity preview = TestSupport.follow(list.get(), WAPreviewActivity.class);
        assertEquals("new.mp4", images(preview).get(0).getName());
        assertEquals("old.jpg", images(preview).get(1).getName());
        // Items already in the saved folder get no save button in the preview.
        assertEquals(View.GONE, preview.findViewById(R.id.menu_save).getVisibility());

        preview.findViewById(R.id.menu_share).performClick();
        // Sharing starts a chooser; the actual send intent rides inside it as EXTRA_INTENT, and
        // its type is video because the current item is the .mp4.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bravidor.stickersmsg.provider", stream.getAuthority());

        confirmDelete(preview);
        assertFalse(recent.exists());
        assertTrue(old.exists());
        // Pausing and resuming makes the list screen reload from disk; with one of two files
        // deleted, one item remains.
        list.pause().resume();
        assertEquals(1, count(list.get()));

        tap(list.get(), 0);
        preview = TestSupport.follow(list.get(), WAPreviewActivity.class);
        confirmDelete(preview);
        assertFalse(old.exists());
        // Deleting the last remaining item closes the preview, and the reloaded list shows its
        // empty view.
        assertTrue(preview.isFinishing());
        list.pause().resume();
        assertEquals(0, count(list.get()));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.isEmptyList).getVisibility());
    }

    @Test
    public void statusesComeFromTheGrantedTreeAndSaveCopiesOne() throws Exception {
        // Three files are written but only two are expected in the list, so the hidden ".nomedia"
        // file must be left out.
        Docs.root = tmp.newFolder(".Statuses");
        write(Docs.root, "a.jpg", 1_000_000L);
        write(Docs.root, "b.mp4", 2_000_000L);
        write(Docs.root, ".nomedia", 3_000_000L);
        // Registers the nested provider under the authority "test.docs" used by the tree URI
        // below.
        Robolectric.buildContentProvider(Docs.class).create("test.docs");
        MainActivity main = openTools();
        main.findViewById(R.id.cardWaStatus).performClick();
        WaStatusDownloadActivity wa = TestSupport.follow(main, WaStatusDownloadActivity.class);

        Intent pick = shadowOf(wa).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.docs", "root");
        // Answers the tree picker as the user would; the activity must store the granted tree URI
        // in preferences and list its media.
        shadowOf(wa).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), new PrefManager(wa).getString(PrefManager.WA_TREE_URI));
        assertEquals(2, count(wa));

        tap(wa, 0);
        WAPreviewActivity preview = TestSupport.follow(wa, WAPreviewActivity.class);
        assertTrue(preview.getIntent().getBooleanExtra("isWApp", false));
        preview.findViewById(R.id.menu_save).performClick();
        assertEquals("Status saved successfully", ShadowToast.getTextOfLatestToast());
        // The name comes from the preview's own list, since this test does not check which file
        // sits at position 0.
        String name = images(preview).get(0).getName();
        File source = new File(Docs.root, name);
        assertArrayEquals(Files.readAllBytes(source.toPath()),
                Files.readAllBytes(new File(Utils.downloadStatusFilePath(), name).toPath()));

        // Deletion here goes through the provider's call method, so the file disappears from the
        // temporary folder.
        confirmDelete(preview);
        assertFalse(source.exists());

        // A fresh activity gets no picker result, so its single item can only come from the tree
        // URI saved earlier.
        WaStatusDownloadActivity again = Robolectric.buildActivity(WaStatusDownloadActivity.class).setup().get();
        assertEquals(1, count(again));
    }
}
