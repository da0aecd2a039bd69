package com.bravidor.stickersmsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.model.DataModel;
import com.bravidor.stickersmsg.ui.MainActivity;
import com.bravidor.stickersmsg.ui.liveStatus.LiveStatusDownloadActivity;
import com.bravidor.stickersmsg.ui.waStarus.WAPreviewActivity;
import com.bravidor.stickersmsg.ui.waStarus.WaStatusDownloadActivity;
import com.bravidor.stickersmsg.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchSavedTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stand-in for the system's documents provider: a flat folder whose root document is "root". */
    public static class Docs extends DocumentsProvider {
        static File root;

        File file(String id) {
            return id.equals("root") ? root : new File(root, id);
        }

        void add(MatrixCursor c, String id) {
            File f = file(id);
            c.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                    .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR
                            : id.endsWith(".mp4") ? "video/mp4" : "image/jpeg")
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return new MatrixCursor(projection);
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_MIME_TYPE});
            if (file(id).exists()) add(c, id);
            return c;
        }

        @Override
        public Cursor queryChildDocuments(String parent, String[] projection, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String name : root.list()) add(c, name);
            return c;
        }

        @Override
        public boolean isChildDocument(String parent, String id) {
            return true;
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public void deleteDocument(String id) {
            file(id).delete();
        }
    }

    static MainActivity openTools() throws Exception {
        TestSupport.grantAll();
        MainActivity main = TestSupport.launchMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void tap(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.my_recycler_view_1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.my_recycler_view_1)).getAdapter().getItemCount();
    }

    static void confirmDelete(Activity preview) {
        preview.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ArrayList<DataModel> images(Activity preview) {
        return preview.getIntent().getParcelableArrayListExtra("images");
    }

    static File write(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void savedListIsNewestFirstAndDeleteEmptiesIt() throws Exception {
        File dir = Utils.downloadStatusFilePath();
        dir.mkdirs();
        File old = write(dir, "old.jpg", 1_000_000L);
        File recent = write(dir, "new.mp4", 2_000_000L);
        TestSupport.grantAll();
        ActivityController<LiveStatusDownloadActivity> list = Robolectric
                .buildActivity(LiveStatusDownloadActivity.class).setup();

        tap(list.get(), 0);
        WAPreviewActivity preview = TestSupport.follow(list.get(), WAPreviewActivity.class);
        assertEquals("new.mp4", images(preview).get(0).getName());
        assertEquals("old.jpg", images(preview).get(1).getName());
        assertEquals(View.GONE, preview.findViewById(R.id.menu_save).getVisibility());

        System.out.println("EXT " + android.os.Environment.getExternalStorageDirectory() + " " + list.get().getExternalFilesDir("Pictures"));
        System.out.println("PI " + list.get().getPackageManager().resolveContentProvider("com.bravidor.stickersmsg.provider", 128).metaData);
        try { System.out.println(androidx.core.content.FileProvider.getUriForFile(list.get(), "com.bravidor.stickersmsg.provider", new File(list.get().getExternalFilesDir("Pictures"), "x.png"))); } catch (Exception e) { e.printStackTrace(System.out); }
        preview.findViewById(R.id.menu_share).performClick();
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bravidor.stickersmsg.provider", stream.getAuthority());

        confirmDelete(preview);
        assertFalse(recent.exists());
        assertTrue(old.exists());
        list.pause().resume();
        assertEquals(1, count(list.get()));

        tap(list.get(), 0);
        preview = TestSupport.follow(list.get(), WAPreviewActivity.class);
        confirmDelete(preview);
        assertFalse(old.exists());
        assertTrue(preview.isFinishing());
        list.pause().resume();
        assertEquals(0, count(list.get()));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.isEmptyList).getVisibility());
    }

    @Test
    public void statusesComeFromTheGrantedTreeAndSaveCopiesOne() throws Exception {
        Docs.root = tmp.newFolder(".Statuses");
        write(Docs.root, "a.jpg", 1_000_000L);
        write(Docs.root, "b.mp4", 2_000_000L);
        write(Docs.root, ".nomedia", 3_000_000L);
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.docs";
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(Docs.class).create(info);
        TestSupport.grantAll();
        WaStatusDownloadActivity wa = Robolectric.buildActivity(WaStatusDownloadActivity.class).setup().get();

        Intent pick = shadowOf(wa).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.docs", "root");
        shadowOf(wa).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        System.out.println("PREF " + new PrefManager(wa).getString(PrefManager.WA_TREE_URI));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PREF " + new PrefManager(wa).getString(PrefManager.WA_TREE_URI));
        androidx.documentfile.provider.DocumentFile d = androidx.documentfile.provider.DocumentFile.fromTreeUri(wa, tree);
        System.out.println("DF " + d.getUri()+" "+java.util.Arrays.toString(d.listFiles()));
        System.out.println("Q " + wa.getContentResolver().query(DocumentsContract.buildChildDocumentsUriUsingTree(tree, "root"), null, null, null, null));
        assertEquals(tree.toString(), new PrefManager(wa).getString(PrefManager.WA_TREE_URI));
        assertEquals(2, count(wa));

        tap(wa, 0);
        WAPreviewActivity preview = TestSupport.follow(wa, WAPreviewActivity.class);
        assertTrue(preview.getIntent().getBooleanExtra("isWApp", false));
        preview.findViewById(R.id.menu_save).performClick();
        String name = images(preview).get(0).getName();
        File source = new File(Docs.root, name);
        assertArrayEquals(Files.readAllBytes(source.toPath()),
                Files.readAllBytes(new File(Utils.downloadStatusFilePath(), name).toPath()));

        confirmDelete(preview);
        assertFalse(source.exists());

        WaStatusDownloadActivity again = Robolectric.buildActivity(WaStatusDownloadActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(1, count(again));
    }
}
