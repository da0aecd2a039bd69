/*
 * Reads a country code, a number and a message from the form and starts one of three sending
 * intents. It stores the country code and a recent-history row only after an app has accepted the
 * intent. onCreateView creates the preference, ad and database helpers before initView, because
 * initView already reads the stored country code. Two screens are launched for results, told apart
 * by request code, and onActivityResult copies what they return into the form fields.
 */
package com.bravidor.stickersmsg.ui.fragmenet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.RecentMessageModal;
import com.bravidor.stickersmsg.provider.DatabaseQueryClass;
import com.bravidor.stickersmsg.ui.message.AddMessageActivity;
import com.bravidor.stickersmsg.ui.message.RecentMessageActivity;
import com.bravidor.stickersmsg.utils.GoogleAdsPref;
import com.bravidor.stickersmsg.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sends a message to a number through WhatsApp, WhatsApp Business or a text message. Each send
 * keeps the country code and is recorded in the recent history. Saved and recent messages come
 * back from their screens as results and fill the fields.
 */
public class MessageFragment extends Fragment {

    /**
     * onActivityResult uses these request codes to tell the saved-message result from the
     * recent-message result, so the two values must differ.
     */
    private static final int REQUEST_SAVED_MESSAGE = 1;
    private static final int REQUEST_RECENT_MESSAGE = 2;

    private View view;

    EditText edtCountryCode, edtMobileNumber, edtMessage;
    Button btnWhatsApp, btnWhatsAppBusiness, btnTextMessage, btnSavedMessage, btnRecentMessage;

    GoogleAdsPref googleAdsPref;
    FrameLayout frameNativeGoogleAds;
    PrefManager sharedPref;
    DatabaseQueryClass handler;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first, because initView looks up every field through this view.
        view = inflater.inflate(R.layout.fragment_message, container, false);

        googleAdsPref = new GoogleAdsPref(getActivity());
        sharedPref = new PrefManager(getActivity());
        handler = new DatabaseQueryClass(getActivity());

        initView();
        initAction();

        return view;
    }

    private void initView() {
        edtCountryCode = view.findViewById(R.id.edtCountryCode);
        edtMobileNumber = view.findViewById(R.id.edtMobileNumber);
        edtMessage = view.findViewById(R.id.edtMessage);
        btnWhatsApp = view.findViewById(R.id.btnWhatsApp);
        btnWhatsAppBusiness = view.findViewById(R.id.btnWhatsAppBusiness);
        btnTextMessage = view.findViewById(R.id.btnTextMessage);
        btnSavedMessage = view.findViewById(R.id.btnSavedMessage);
        btnRecentMessage = view.findViewById(R.id.btnRecentMessage);
        frameNativeGoogleAds = view.findViewById(R.id.frameNativeGoogleAds);

        edtCountryCode.setTypeface(Utils.getRobotoRegular(getActivity()));
        edtMobileNumber.setTypeface(Utils.getRobotoRegular(getActivity()));
        edtMessage.setTypeface(Utils.getRobotoRegular(getActivity()));

        // Prefills the country code last used in a successful send.
        edtCountryCode.setText(sharedPref.getString(PrefManager.CountryCode));
    }

    private void initAction() {
        // Fills the ad slot; if no ad loads, GoogleAdsPref hides the frame.
        googleAdsPref.nativeGoogleAds(frameNativeGoogleAds);

        // Each button passes its type tag to sendMessage, which picks the intent from that tag.
        btnWhatsApp.setOnClickListener(v -> sendMessage("WA"));
        btnWhatsAppBusiness.setOnClickListener(v -> sendMessage("W4B"));
        btnTextMessage.setOnClickListener(v -> sendMessage("TXT"));

        btnSavedMessage.setOnClickListener(v -> {
            startActivityForResult(new Intent(getActivity(), AddMessageActivity.class), REQUEST_SAVED_MESSAGE);
            getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
        });
        btnRecentMessage.setOnClickListener(v -> {
            startActivityForResult(new Intent(getActivity(), RecentMessageActivity.class), REQUEST_RECENT_MESSAGE);
            getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
        });
    }

    /**
     * Type "WA" and "W4B" open the chat in the WhatsApp app of that package, "TXT" the SMS app. A
     * send that no app takes is neither kept nor recorded.
     */
    private void sendMessage(String type) {
        // The country code and number are trimmed, but the message is sent exactly as typed,
        // spaces included.
        String code = edtCountryCode.getText().toString().trim();
        String number = edtMobileNumber.getText().toString().trim();
        String message = edtMessage.getText().toString();
        // Only the number is required; with an empty country code, the number is used as typed.
        if (number.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.enterMobileNumber), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if (type.equals("TXT")) {
            // The address is the code and number joined with no separator, e.g. code "91" and
            // number "12345" give "smsto:9112345".
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + code + number));
            intent.putExtra("sms_body", message);
        } else {
            // The phone parameter uses the same joined number. Uri.encode escapes the message so
            // that spaces and "&" cannot break the query, e.g. "Hi & bye" becomes
            // "Hi%20%26%20bye".
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + code + number
                    + "&text=" + Uri.encode(message)));
            // Setting the package sends the link only to that app; if the app is not installed,
            // startActivity throws ActivityNotFoundException instead of offering a browser.
            intent.setPackage(type.equals("WA") ? "com.whatsapp" : "com.whatsapp.w4b");
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getString(R.string.appNotFound), Toast.LENGTH_SHORT).show();
            return;
        }
        sharedPref.setString(PrefManager.CountryCode, code);
        // One Date feeds both formats, so the stored day and time belong to the same instant. The
        // time uses a 12-hour clock with an AM/PM marker in the default locale.
        Date now = new Date();
        handler.insertRecentData(new RecentMessageModal(-1, type, number, code, message,
                new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now),
                new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(now)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the screen was cancelled or returned no data, the form stays unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SAVED_MESSAGE) {
            edtMessage.setText(data.getStringExtra("result"));
        } else if (requestCode == REQUEST_RECENT_MESSAGE) {
            // The recent screen returns the whole serialized record, so the code, number and
            // message are all restored.
            RecentMessageModal item = (RecentMessageModal) data.getSerializableExtra("RecentMessage");
            edtCountryCode.setText(item.getCountryCode());
            edtMobileNumber.setText(item.getMobileNumber());
            edtMessage.setText(item.getMessage());
        }
    }
}
