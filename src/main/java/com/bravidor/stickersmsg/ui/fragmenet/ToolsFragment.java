/*
 * Shows a menu of cards that each open another screen, with a native ad slot and fonts applied to
 * the card labels. onCreateView inflates the layout and creates GoogleAdsPref. initView then binds
 * the views and sets the typefaces, and initAction attaches the click listeners. Two cards hand
 * their intent straight to GoogleAdsPref.loadInterstitialAd. Five first request the same three
 * media and storage permissions through XXPermissions and hand the intent over only from the grant
 * callback. The cardAds card is hidden unless a stored preference flag is true.
 */
package com.bravidor.stickersmsg.ui.fragmenet;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.ui.JokesActivity;
import com.bravidor.stickersmsg.ui.WebWAActivity;
import com.bravidor.stickersmsg.ui.character.CharacterActivity;
import com.bravidor.stickersmsg.ui.liveStatus.LiveStatusDownloadActivity;
import com.bravidor.stickersmsg.ui.quotes.QuotesCategoryActivity;
import com.bravidor.stickersmsg.ui.sticker.WaStickerActivity;
import com.bravidor.stickersmsg.ui.waStarus.WaStatusDownloadActivity;
import com.bravidor.stickersmsg.utils.GoogleAdsPref;
import com.bravidor.stickersmsg.utils.Utils;

import java.util.List;

/**
 * Holds only view references, the ad helper and the preference manager; every listener is set up
 * again each time the view is created.
 */
public class ToolsFragment extends Fragment {

    private View view;

    /**
     * cardAds gets no click listener here; in this class it is only kept or hidden by the
     * preference check at the end of initAction.
     */
    CardView cardAds, cardWeb, cardWaStatus, cardLiveStatus, cardWaSticker, cardQuotes, cardJokes, cardCharacter;
    /**
     * These labels are looked up only to receive typefaces in initView; no text is set on them
     * here.
     */
    TextView txtWeb, txtWAStatus, txtDownloadStatus, txtStickers, txtStickersInfo, txtQuotes, txtQuotesInfo, txtJokes, txtJokesInfo, txtCharacter, txtCharacterInfo;

    /**
     * Shared by every card listener and by the native ad; created in onCreateView before
     * initAction, so the listeners can use it.
     */
    GoogleAdsPref googleAdsPref;
    FrameLayout frameNativeGoogleAds;
    /**
     * Created in initAction and read once there for the cardAds check.
     */
    PrefManager sharedPref;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tools, container, false);

        googleAdsPref = new GoogleAdsPref(getActivity());

        // initView must run first, since initAction reads the card fields and frameNativeGoogleAds
        // that it fills.
        initView();
        initAction();

        return view;
    }

    private void initAction() {
        // The native ad is placed in frameNativeGoogleAds as soon as the listeners are wired,
        // without waiting for a tap.
        googleAdsPref.nativeGoogleAds(frameNativeGoogleAds);

        cardWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebWAActivity.class);
                // The fragment never calls startActivity itself; the intent goes to
                // loadInterstitialAd, and the transition override is applied right after that call
                // returns.
                googleAdsPref.loadInterstitialAd(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        cardWaStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three permissions are requested together on every tap, and XXPermissions
                // reports the outcome through the callback below instead of returning it.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The all flag is only logged; the status screen is opened whether
                                // every permission or only some of them was granted.
                                Log.e("allGranted", "" + all);
                                Intent intent = new Intent(getActivity(), WaStatusDownloadActivity.class);
                                googleAdsPref.loadInterstitialAd(intent);
                                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // permissions holds the denied entries and is passed unchanged to
                                // startPermissionActivity when the prompt is blocked.
                                Log.e("doNotAskAgain", "" + never);
                                // When never is true the system will no longer show the prompt, so
                                // the user is sent to the permission settings screen for the
                                // denied list; otherwise only a short toast appears and the tap
                                // does nothing else.
                                if (never) {
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    Toast.makeText(getActivity(), "Please check the external storage device.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        });

        cardLiveStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the status card, but a grant leads to
                // LiveStatusDownloadActivity.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                Log.e("allGranted", "" + all);

                                // As with the other gated cards, the launch goes through
                                // loadInterstitialAd and goes ahead even on a partial grant.
                                Intent intent = new Intent(getActivity(), LiveStatusDownloadActivity.class);
                                googleAdsPref.loadInterstitialAd(intent);
                                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                Log.e("doNotAskAgain", "" + never);
                                // Denials are handled as for the status card: the settings screen
                                // when the prompt is blocked for good, a toast otherwise.
                                if (never) {
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    Toast.makeText(getActivity(), "Please check the external storage device.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        cardWaSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker card uses the same three-permission request; nothing opens until
                // onGranted runs.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                Log.e("allGranted", "" + all);

                                Intent intent = new Intent(getActivity(), WaStickerActivity.class);

                                googleAdsPref.loadInterstitialAd(intent);
                                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                Log.e("doNotAskAgain", "" + never);
                                // A permanent denial opens the settings screen; a plain denial
                                // only shows the storage toast.
                                if (never) {
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    Toast.makeText(getActivity(), "Please check the external storage device.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        });

        cardQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quotes use the same gate, and the request is built again on every tap instead of
                // being shared with the other cards.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                Log.e("allGranted", "" + all);

                                // A grant opens QuotesCategoryActivity through the interstitial
                                // loader.
                                Intent intent = new Intent(getActivity(), QuotesCategoryActivity.class);

                                googleAdsPref.loadInterstitialAd(intent);
                                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                Log.e("doNotAskAgain", "" + never);
                                if (never) {
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    Toast.makeText(getActivity(), "Please check the external storage device.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        cardJokes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jokes follow the same pattern; only the target activity differs.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                Log.e("allGranted", "" + all);

                                Intent intent = new Intent(getActivity(), JokesActivity.class);

                                googleAdsPref.loadInterstitialAd(intent);
                                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                Log.e("doNotAskAgain", "" + never);
                                // Denial handling is the same as for the other gated cards.
                                if (never) {
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    Toast.makeText(getActivity(), "Please check the external storage device.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        });

        cardCharacter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The character card needs no permission and goes straight to the interstitial
                // loader, as the web card does.
                Intent intent = new Intent(getActivity(), CharacterActivity.class);

                googleAdsPref.loadInterstitialAd(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        sharedPref = new PrefManager(getActivity());

        // cardAds stays visible only while the stored showIdsAndroid flag reads true; otherwise
        // GONE removes it from layout, so it takes no space.
        if (!sharedPref.getBoolean(PrefManager.showIdsAndroid)) {
            cardAds.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every card and label from the inflated root, so it relies on view having been set
     * in onCreateView; an id absent from fragment_tools would leave a null field that initAction
     * or the typeface calls below dereference.
     */
    private void initView() {
        cardAds = view.findViewById(R.id.cardAds);
        cardWeb = view.findViewById(R.id.cardWeb);
        cardWaStatus = view.findViewById(R.id.cardWaStatus);
        cardLiveStatus = view.findViewById(R.id.cardLiveStatus);
        cardWaSticker = view.findViewById(R.id.cardWaSticker);
        cardQuotes = view.findViewById(R.id.cardQuotes);
        cardJokes = view.findViewById(R.id.cardJokes);
        cardCharacter = view.findViewById(R.id.cardCharacter);

        txtWeb = view.findViewById(R.id.txtWeb);
        txtWAStatus = view.findViewById(R.id.txtWAStatus);
        txtDownloadStatus = view.findViewById(R.id.txtDownloadStatus);
        txtStickers = view.findViewById(R.id.txtStickers);
        txtStickersInfo = view.findViewById(R.id.txtStickersInfo);
        txtQuotes = view.findViewById(R.id.txtQuotes);
        txtQuotesInfo = view.findViewById(R.id.txtQuotesInfo);
        txtJokes = view.findViewById(R.id.txtJokes);
        txtJokesInfo = view.findViewById(R.id.txtJokesInfo);
        txtCharacter = view.findViewById(R.id.txtCharacter);
        txtCharacterInfo = view.findViewById(R.id.txtCharacterInfo);

        frameNativeGoogleAds = view.findViewById(R.id.frameNativeGoogleAds);

        // Headings get the bold Roboto face and descriptions the regular one; txtWAStatus and
        // txtDownloadStatus also get the regular face.
        txtWeb.setTypeface(Utils.getRobotoBold(getActivity()));
        txtWAStatus.setTypeface(Utils.getRobotoRegular(getActivity()));
        txtDownloadStatus.setTypeface(Utils.getRobotoRegular(getActivity()));
        txtStickers.setTypeface(Utils.getRobotoBold(getActivity()));
        txtQuotes.setTypeface(Utils.getRobotoBold(getActivity()));
        txtJokes.setTypeface(Utils.getRobotoBold(getActivity()));
        txtCharacter.setTypeface(Utils.getRobotoBold(getActivity()));
        txtStickersInfo.setTypeface(Utils.getRobotoRegular(getActivity()));
        txtQuotesInfo.setTypeface(Utils.getRobotoRegular(getActivity()));
        txtJokesInfo.setTypeface(Utils.getRobotoRegular(getActivity()));
        txtCharacterInfo.setTypeface(Utils.getRobotoRegular(getActivity()));

    }
}
