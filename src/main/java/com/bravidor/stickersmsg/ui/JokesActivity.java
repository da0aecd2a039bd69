/*
 * Shows a list of text cards loaded from a JSON feed. With no category extra (category 0) it loads
 * the jokes file; otherwise it loads the quotes file for that category id. jokesData resets the
 * list, shows the progress bar and requests the file through NetworkUtility. The response handler
 * parses the array, may insert ad rows between cards, then sets a JokesAdapter and shows the list.
 * Any failure, whether a false success flag, a parse error or a network error, shows the error
 * view, and its retry button calls jokesData again.
 */
package com.bravidor.stickersmsg.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.JokesAdapter;
import com.bravidor.stickersmsg.api.NetworkUtility;
import com.bravidor.stickersmsg.model.JokesModel;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Jokes feed, or the quotes of one category when started with the "category" id extra, as cards.
 */
public class JokesActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView recyclerJokes;
    List<JokesModel> jokesList;
    ProgressBar progressLoad;
    LinearLayout errorView;
    TextView txtError;
    FancyButton btnRetry;
    /**
     * 0 selects the jokes feed; any other value selects quotes_<category>.json.
     */
    int category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jokes);
        mContext = this;
        category = getIntent().getIntExtra("category", 0);
        String title = getIntent().getStringExtra("categoryName");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The optional categoryName extra titles the toolbar; without it, the app name is used.
        toolbar.setTitle(title != null ? title : getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressLoad = findViewById(R.id.progressLoad);
        errorView = findViewById(R.id.errorView);
        txtError = findViewById(R.id.txtError);
        btnRetry = findViewById(R.id.btnRetry);
        recyclerJokes = findViewById(R.id.recyclerJokes);
        recyclerJokes.setLayoutManager(new LinearLayoutManager(mContext));
        // Retry repeats the whole load, which begins from a new, empty list.
        btnRetry.setOnClickListener(v -> jokesData());

        jokesData();
    }

    /**
     * Passing one of the three views makes it the only one visible; passing any other view hides
     * all three.
     */
    private void show(View visible) {
        progressLoad.setVisibility(visible == progressLoad ? View.VISIBLE : View.GONE);
        errorView.setVisibility(visible == errorView ? View.VISIBLE : View.GONE);
        recyclerJokes.setVisibility(visible == recyclerJokes ? View.VISIBLE : View.GONE);
    }

    private void errorView(String str) {
        show(errorView);
        txtError.setText(str);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the slide animation applies to the closing transition.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, including the slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void jokesData() {
        jokesList = new ArrayList<>();
        show(progressLoad);
        // Jokes: jokes_data.json {"success", "jokes_data": [{"jokes"}]};
        // quotes: quotes_<id>.json {"success", "quotes_data": [{"quotes"}]}.
        String type = category == 0 ? "jokes" : "quotes";
        // Category 3, for example, fetches "quotes_3.json", reads its "quotes_data" array and
        // takes each object's "quotes" field.
        String file = category == 0 ? "jokes_data" : "quotes_" + category;

        NetworkUtility.getStringRequest(mContext,
                "https://apps.example/waMessageApp/" + file + ".json",
                null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false "success" value is shown as a generic error. A missing
                            // "success" key throws instead and is shown with the network message.
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray(type + "_data");
                                PrefManager prefManager = new PrefManager(mContext.getApplicationContext());
                                // Counts the cards added since the last ad row.
                                int item = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jokesList.add(new JokesModel(jsonArray.getJSONObject(i).getString(type), 1));
                                    // An ad row after every nativeAdsIdListAndroid cards, as on the sticker screen.
                                    if (prefManager.getBoolean(PrefManager.showIdsAndroid) && ++item == prefManager.getInt(PrefManager.nativeAdsIdListAndroid)) {
                                        // With nativeAdsIdListAndroid set to 3, an ad row follows
                                        // cards 3, 6, 9 and so on, as the count restarts here.
                                        // When ads are off, the && skips the increment. A setting
                                        // of 0 or less never equals the count, which starts at 1,
                                        // so no ads are added.
                                        item = 0;
                                        jokesList.add(new JokesModel(null, 6));
                                    }
                                }
                                // The adapter is built only after the whole array is parsed, so a
                                // parse error partway through leaves no partial list on screen.
                                recyclerJokes.setAdapter(new JokesAdapter(JokesActivity.this, jokesList));
                                show(recyclerJokes);
                            } else {
                                errorView(mContext.getResources().getString(R.string.somethingWrong));
                            }
                        } catch (Exception e) {
                            // Any JSON error, such as a missing array or field, lands here and is
                            // reported with the network message.
                            e.printStackTrace();
                            errorView(mContext.getResources().getString(R.string.networkNotAvailableMessage));
                        }
                    }
                },
                error -> {
                    // Volley delivers errors on the main thread, so the views can be changed here
                    // directly.
                    error.printStackTrace();
                    errorView(mContext.getResources().getString(R.string.networkNotAvailableMessage));
                },
                "jokesData");
    }
}
