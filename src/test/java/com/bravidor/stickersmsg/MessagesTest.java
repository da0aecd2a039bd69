/*
 * Robolectric tests of the message page: sending through two apps and SMS, input checks, saved
 * messages and recent messages. Each test starts a feed and the main activity. Sends are recorded
 * in the database that recent() reads, and main is relaunched to see what it restores. open starts
 * the saved or recent screen for result and builds it directly; returnResult then hands its result
 * back to main, which fills the message fields.
 */
package com.bravidor.stickersmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.stickersmsg.model.RecentMessageModal;
import com.bravidor.stickersmsg.provider.DatabaseQueryClass;
import com.bravidor.stickersmsg.ui.MainActivity;
import com.bravidor.stickersmsg.ui.message.AddMessageActivity;
import com.bravidor.stickersmsg.ui.message.RecentMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    TestSupport.Feed feed;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        feed = TestSupport.startFeed();
        main = TestSupport.launchMain();
    }

    @After
    public void tearDown() {
        feed.stop();
    }

    private void type(Object in, int id, String text) {
        ((EditText) (in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id))).setText(text);
    }

    private String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private List<RecentMessageModal> recent() {
        // A fresh DatabaseQueryClass on each call reads whatever the screens have written so far.
        return new DatabaseQueryClass(main).getAllRecentData();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerMessageList);
        // Measuring and laying out at 480 x 800 by hand makes the RecyclerView bind rows;
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickInDialog(int id) {
        // Acts on the most recently shown dialog, so it must be called after that dialog opens.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private <T extends Activity> T open(int control, Class<T> cls, IntentForResult[] request) {
        main.findViewById(control).performClick();
        // The control must start its screen for result, and the request is kept in request[0] for
        // returnResult.
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(cls.getName(), request[0].intent.getComponent().getClassName());
        // Building the screen from the captured intent runs it with the extras main sent.
        return Robolectric.buildActivity(cls, request[0].intent).setup().get();
    }

    private void returnResult(Activity from, IntentForResult request) {
        // The screen must have finished itself before its result code and data are passed to main.
        assertTrue(from.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void sendStartsTheAppAndRecordsIt() {
        type(main, R.id.edtCountryCode, "91");
        type(main, R.id.edtMobileNumber, "9876543210");
        // The ampersand checks that the message is carried as one encoded query value and decoded
        // back intact.
        type(main, R.id.edtMessage, "Hi & bye");
        main.findViewById(R.id.btnWhatsApp).performClick();

        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The country code and number are joined without a plus: 91 and 9876543210 give
        // 919876543210.
        assertEquals("919876543210", sent.getData().getQueryParameter("phone"));
        assertEquals("Hi & bye", sent.getData().getQueryParameter("text"));

        main.findViewById(R.id.btnTextMessage).performClick();
        sent = shadowOf(main).getNextStartedActivity();
        // SMS uses an smsto: URI with the same joined number and carries the text in the sms_body
        // extra.
        assertEquals("smsto:919876543210", sent.getDataString());
        assertEquals("Hi & bye", sent.getStringExtra("sms_body"));

        List<RecentMessageModal> rows = recent();
        // Each send adds one recent row, so the app send and the SMS send give two rows, the app
        // send first.
        assertEquals(2, rows.size());
        RecentMessageModal row = rows.get(0);
        assertEquals("WA|9876543210|91|Hi & bye", row.getMessageType() + "|" + row.getMobileNumber() + "|"
                + row.getCountryCode() + "|" + row.getMessage());
        assertEquals("TXT", rows.get(1).getMessageType());
        assertTrue(row.getMessageDate().length() > 0 && row.getMessageTime().length() > 0);

        // A newly launched main shows 91, so a successful send keeps the country code across
        // launches.
        View page = TestSupport.launchMain().findViewById(R.id.viewPager);
        assertEquals("91", text(page, R.id.edtCountryCode));
    }

    @Test
    public void emptyNumberOrNoAppSendsNothing() {
        type(main, R.id.edtCountryCode, "91");
        type(main, R.id.edtMessage, "Hi");
        main.findViewById(R.id.btnWhatsApp).performClick();
        // An empty number stops the send with a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.enterMobileNumber), ShadowToast.getTextOfLatestToast());

        type(main, R.id.edtMobileNumber, "123");
        // With checkActivities on, startActivity fails when no activity resolves the intent, so
        // this button reaches the app-not-found toast.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.btnWhatsAppBusiness).performClick();
        assertEquals(main.getString(R.string.appNotFound), ShadowToast.getTextOfLatestToast());

        assertTrue(recent().isEmpty());
        // Without a successful send, nothing is recorded and no country code is kept, so a new
        // main shows it empty.
        assertEquals("", text(TestSupport.launchMain().findViewById(R.id.viewPager), R.id.edtCountryCode));
    }

    @Test
    public void savedMessageAddedDeletedAndPicked() {
        IntentForResult[] request = new IntentForResult[1];
        AddMessageActivity add = open(R.id.btnSavedMessage, AddMessageActivity.class, request);

        add.findViewById(R.id.fabAdMessage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Text made only of spaces is rejected with a toast, and the dialog stays open.
        type(dialog, R.id.txtMessage, "   ");
        clickInDialog(R.id.btnAddMsg);
        assertEquals(add.getString(R.string.enterMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Surrounding spaces are trimmed before saving, so this row shows First.
        type(dialog, R.id.txtMessage, " First ");
        clickInDialog(R.id.btnAddMsg);
        add.findViewById(R.id.fabAdMessage).performClick();
        type(ShadowDialog.getLatestDialog(), R.id.txtMessage, "Second");
        clickInDialog(R.id.btnAddMsg);
        // Messages are listed in insertion order: First at 0 and Second at 1.
        assertEquals("First", text(row(add, 0), R.id.txtMessage));

        View deleted = row(add, 0);
        deleted.findViewById(R.id.imgDelete).performClick();
        clickInDialog(R.id.buttonDelete);
        // Confirming the delete removes the row from the database, leaving only Second.
        assertEquals(1, new DatabaseQueryClass(add).getAllMessage().size());
        // Taps on the removed row before the list lays out again are ignored.
        deleted.findViewById(R.id.imgDelete).performClick();
        deleted.findViewById(R.id.relDetails).performClick();
        // The screen must not finish, because the stale details tap picked nothing.
        assertFalse(add.isFinishing());

        // After layout, row 0 is Second, and tapping its details returns it to main.
        row(add, 0).findViewById(R.id.relDetails).performClick();
        returnResult(add, request[0]);
        assertEquals("Second", text(main.findViewById(R.id.viewPager), R.id.edtMessage));
    }

    @Test
    public void recentRowShownDeletedAndForwarded() {
        DatabaseQueryClass db = new DatabaseQueryClass(main);
        // The rows are inserted oldest first, and the list shows the newer one, number 222, at
        // position 0.
        db.insertRecentData(new RecentMessageModal(-1, "WA", "111", "91", "old", "01-01-2024", "10:00 AM"));
        db.insertRecentData(new RecentMessageModal(-1, "TXT", "222", "44", "new", "02-01-2024", "11:00 AM"));
        IntentForResult[] request = new IntentForResult[1];
        RecentMessageActivity recent = open(R.id.btnRecentMessage, RecentMessageActivity.class, request);

        row(recent, 0).findViewById(R.id.relDetails).performClick();
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A TXT row is labelled with the text-message string in the details dialog.
        assertEquals(main.getString(R.string.textMessage), text(details, R.id.txtType));
        assertEquals("222", text(details, R.id.txtMobile));
        clickInDialog(R.id.buttonClose);

        View deleted = row(recent, 0);
        deleted.findViewById(R.id.txtDelete).performClick();
        clickInDialog(R.id.buttonDelete);
        // One row remains after the delete, so the empty notice stays hidden.
        assertEquals(View.GONE, recent.findViewById(R.id.txtNoMsg).getVisibility());
        // A forward from the removed row is ignored, and the screen keeps running.
        deleted.findViewById(R.id.txtForward).performClick();
        assertFalse(recent.isFinishing());
        // Row 0 is now the older WA row; forwarding it returns its code, number and message to
        // main.
        row(recent, 0).findViewById(R.id.txtForward).performClick();
        returnResult(recent, request[0]);
        View page = main.findViewById(R.id.viewPager);
        assertEquals("91|111|old", text(page, R.id.edtCountryCode) + "|" + text(page, R.id.edtMobileNumber)
                + "|" + text(page, R.id.edtMessage));

        // The screen is opened again through the same request array. Deleting its last row shows
        // the empty notice and empties the table.
        recent = open(R.id.btnRecentMessage, RecentMessageActivity.class, request);
        row(recent, 0).findViewById(R.id.txtDelete).performClick();
        clickInDialog(R.id.buttonDelete);
        assertEquals(View.VISIBLE, recent.findViewById(R.id.txtNoMsg).getVisibility());
        assertTrue(recent().isEmpty());
    }
}
