/*
 * Downloads a JSON sticker feed, turns each entry into a StickerPack with its own Sticker list,
 * and shows the packs in a vertical RecyclerView. onCreate creates the shared lists, builds the
 * adapter over stickerPacks and starts LoadPackes. The network callbacks then fill that same list
 * in place and switch the screen between its loading, error and data states. When the ad
 * preference is on, a placeholder pack of view type 6 is inserted after every configured number of
 * packs. The item and position counters carry that spacing and the list index through one load,
 * and the try-again button resets them before loading again.
 */
package com.bravidor.stickersmsg.ui.sticker;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.StickerAdapter;
import com.bravidor.stickersmsg.api.NetworkUtility;
import com.bravidor.stickersmsg.model.Sticker;
import com.bravidor.stickersmsg.model.StickerPack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaStickerActivity extends AppCompatActivity {

    Activity mContext;
    private RecyclerView recycler_view_list;
    private LinearLayoutManager layoutManager;
    private ImageView image_view_empty_list;
    private Button button_try_again;
    private LinearLayout linear_layout_layout_error;
    /**
     * position is the index in stickerPacks of the pack being built, with inserted ad rows
     * counted; item counts real packs added since the last ad row.
     */
    private Integer position = 0, item = 0;
    /**
     * Nothing here adds to mEmojis, and the one list object is handed to every Sticker that is
     * built.
     */
    List<String> mEmojis;
    List<Sticker> mStickers;
    /**
     * Collects the full image URL of each sticker across all packs; only onCreate creates it
     * afresh.
     */
    List<String> mDownloadFiles;
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    StickerAdapter adapter;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        mContext = this;
        // This call only reaches an action bar that the theme already supplies; the call after
        // setSupportActionBar applies the same setting to the toolbar's bar, which is then
        // present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.Stickers));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The lists must exist before initView, because the adapter is given stickerPacks itself.
        // Loads add to this list and try again clears it rather than replacing it, so
        // notifyDataSetChanged reaches the adapter.
        stickerPacks=new ArrayList<>();
        mStickers=new ArrayList<>();
        mEmojis = new ArrayList<>();
        mDownloadFiles = new ArrayList<>();

        initView();
        initAction();
        LoadPackes();
    }

    private void initAction() {

        // Restarts the ad spacing count and the pack list before reloading, so packs and stickers
        // that a failed load had added are dropped.
        button_try_again.setOnClickListener(view -> {
            item = 0;
            position = 0;
            stickerPacks.clear();
            mStickers.clear();
            LoadPackes();
        });
    }

    private void initView() {
        button_try_again = findViewById(R.id.button_try_again);
        image_view_empty_list = findViewById(R.id.image_view_empty_list);
        progressBar = findViewById(R.id.progressBar);
        linear_layout_layout_error = findViewById(R.id.linear_layout_layout_error);

        recycler_view_list = findViewById(R.id.recycler_view_list);
        adapter = new StickerAdapter(mContext,stickerPacks);
        layoutManager = new LinearLayoutManager(mContext.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_view_list.setHasFixedSize(true);
        recycler_view_list.setAdapter(adapter);
        recycler_view_list.setLayoutManager(layoutManager);
    }

    /**
     * Shown while the request runs: the list, the empty-list image and the progress bar are
     * visible together, and the error layout is hidden.
     */
    private void Loading() {
        recycler_view_list.setVisibility(View.VISIBLE);
        linear_layout_layout_error.setVisibility(View.GONE);
        image_view_empty_list.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list, image and progress bar, leaving only the error layout, whose try-again
     * button starts a new load.
     */
    private void errorView(String error){
        recycler_view_list.setVisibility(View.GONE);
        image_view_empty_list.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        linear_layout_layout_error.setVisibility(View.VISIBLE); /*Layout of Error*/
    }

    private void showData(){
        recycler_view_list.setVisibility(View.VISIBLE);
        image_view_empty_list.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        linear_layout_layout_error.setVisibility(View.GONE);
    }

    /**
     * The request is asynchronous. Exactly one of three outcomes ends each call: the packs are
     * shown, the feed reports failure, or a parse or network error shows the error layout.
     */
    public void LoadPackes() {
        Loading();
        NetworkUtility.getStringRequest(
                mContext,
                "https://stickers.example/waMessageApp/sticker.json",
                null, response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getBoolean throws if "success" is missing or not a boolean, which sends
                        // control to the catch below.
                        boolean status = obj.getBoolean("success");
                        if (status) {
                            JSONArray array = obj.getJSONArray("stickers_data");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject object = array.getJSONObject(j);

                                // Every key is required: getString throws on a missing one and
                                // aborts the rest of the feed. Packs added before it stay in the
                                // list until try again clears it. The tray file name is the last
                                // URL segment with spaces made underscores, e.g. ".../tray one.png"
                                // gives "tray_one.png".
                                stickerPacks.add(new StickerPack(
                                                object.getString("identifier"),
                                                object.getString("name"),
                                                object.getString("publisher"),
                                                getLastBitFromUrl(object.getString("tray_image_file")).replace(" ", "_"),
                                                object.getString("tray_image_file"),
                                                object.getString("size"),
                                                object.getString("downloads"),
                                                object.getString("premium"),
                                                object.getString("trusted"),
                                                object.getString("created"),
                                                object.getString("user"),
                                                object.getString("userimage"),
                                                object.getString("userid"),
                                                object.getString("publisher_email"),
                                                object.getString("publisher_website"),
                                                object.getString("privacy_policy_website"),
                                                object.getString("license_agreement_website"),
                                                object.getString("animated"),
                                                object.getString("telegram"),
                                                object.getString("signal"),
                                                object.getString("whatsapp"),
                                                object.getString("signalurl"),
                                                object.getString("telegramurl")
                                        )
                                );

                                    // Each sticker keeps its thumbnail URL and image URL, plus a
                                    // local file name taken from the last URL segment with ".png"
                                    // swapped for ".webp", e.g. ".../cat.png" gives "cat.webp".
                                    JSONArray sArray = object.getJSONArray("stickers");
                                    for (int k = 0; k < sArray.length(); k++) {
                                        JSONObject sobject = sArray.getJSONObject(k);
                                        mStickers.add(
                                                new Sticker(sobject.getString("image_file_thum"), sobject.getString("image_file"), getLastBitFromUrl(sobject.getString("image_file")).replace(".png", ".webp"), mEmojis)
                                        );
                                        mDownloadFiles.add(sobject.getString("image_file"));
                                    }

                                // The pack's stickers are written to Hawk under the pack
                                // identifier and read back into the pack.
                                // stickerPacks.get(position) finds the right pack only while
                                // position equals the index of the pack just added.
                                Hawk.put(object.getString("identifier"), mStickers);
                                stickerPacks.get(position).setStickers(Hawk.get(object.getString("identifier"), new ArrayList<>()));
                                // Emptied so the next pack starts collecting its stickers from
                                // nothing.
                                mStickers.clear();
                                position++;
                                PrefManager prefManager = new PrefManager(mContext.getApplicationContext());
                                // With ads on and an interval of 3, item reaches 3 after the
                                // third, sixth and ninth pack, and an ad row follows each of them.
                                // An interval of 0 or less is never matched, because item is at
                                // least 1 when compared.
                                if (prefManager.getBoolean(PrefManager.showIdsAndroid)) {
                                    item++;
                                    if (item == prefManager.getInt(PrefManager.nativeAdsIdListAndroid)) {
                                        item = 0;
                                        stickerPacks.add(new StickerPack().setViewType(6));
                                        // The ad row occupies an index too, so position moves past
                                        // it to stay equal to the next real pack's index.
                                        position++;
                                    }
                                }
                            }
                            // The adapter is refreshed once, after the whole feed has been parsed.
                            adapter.notifyDataSetChanged();
                            showData();
                        } else {
                            errorView(mContext.getResources().getString(R.string.somethingWrong));
                        }

                    } catch (Exception e) {
                        // A malformed feed or a missing key ends up here and shows the same
                        // message as a network failure.
                        e.printStackTrace();
                        errorView(mContext.getResources().getString(R.string.networkNotAvailableMessage));
                    }
                }, error -> {
                    // Volley-style error callback for a failed request: the list is left as it was
                    // and the error layout is shown.
                    error.printStackTrace();
                    errorView(mContext.getResources().getString(R.string.networkNotAvailableMessage));
                }, "categoryData");
    }

    private static String getLastBitFromUrl(String url){
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }
    /**
     * The slide transition is applied after the base back handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    /**
     * The home arrow calls the base onBackPressed directly, not this class's override, and then
     * applies the same slide transition, so both exits animate alike.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
