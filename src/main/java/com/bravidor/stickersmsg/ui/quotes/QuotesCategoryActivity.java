/*
 * Fetches a JSON list of quote categories, turns each entry into a CategoryModal and shows the
 * list in a three-column grid. Exactly one of three views is visible at a time: the progress bar
 * while loading, the grid on success, or an error panel whose retry button repeats the same
 * request. Both the response listener and the error listener end in one of these states.
 */
package com.bravidor.stickersmsg.ui.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.CategoriesAdapter;
import com.bravidor.stickersmsg.api.NetworkUtility;
import com.bravidor.stickersmsg.model.CategoryModal;
import com.bravidor.stickersmsg.ui.JokesActivity;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Quote categories from a feed in a grid; a tap shows that category's quotes in JokesActivity.
 */
public class QuotesCategoryActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView recyclerCategory;
    List<CategoryModal> categoryList;
    ProgressBar progressLoad;
    LinearLayout errorView;
    TextView txtError;
    FancyButton btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_category);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressLoad = findViewById(R.id.progressLoad);
        errorView = findViewById(R.id.errorView);
        txtError = findViewById(R.id.txtError);
        btnRetry = findViewById(R.id.btnRetry);
        recyclerCategory = findViewById(R.id.recyclerCategory);
        recyclerCategory.setLayoutManager(new GridLayoutManager(mContext, 3));
        btnRetry.setOnClickListener(v -> categoryData());

        categoryData();
    }

    /**
     * Shows the given view and hides the other two; passing any other view hides all three.
     */
    private void show(View visible) {
        progressLoad.setVisibility(visible == progressLoad ? View.VISIBLE : View.GONE);
        errorView.setVisibility(visible == errorView ? View.VISIBLE : View.GONE);
        recyclerCategory.setVisibility(visible == recyclerCategory ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches to the error panel and sets its text; the retry button stays wired to categoryData.
     */
    private void errorView(String str) {
        show(errorView);
        txtError.setText(str);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void categoryData() {
        // A fresh list on every call keeps a retry from appending to entries left by an earlier
        // partial parse.
        categoryList = new ArrayList<>();
        // The progress bar is shown before the request is sent, so a retry visibly starts over.
        show(progressLoad);

        NetworkUtility.getStringRequest(mContext,
                "https://apps.example/waMessageApp/quotes_category.json",
                null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response whose "success" is false gets the generic error text
                            // rather than the network one.
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("category_data");
                                // Each entry must have "id", "category_name" and "category_image";
                                // a single missing key throws, and the whole response falls into
                                // the catch below.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    categoryList.add(new CategoryModal(object.getInt("id"),
                                            object.getString("category_name"), object.getString("category_image")));
                                }
                                // The adapter is set only after the whole array has parsed, so the
                                // grid never shows a partial list.
                                recyclerCategory.setAdapter(new CategoriesAdapter(mContext, categoryList, category -> {
                                    Intent intent = new Intent(mContext, JokesActivity.class);
                                    // JokesActivity receives the numeric id as "category" and the
                                    // display name as "categoryName".
                                    intent.putExtra("category", category.getId());
                                    intent.putExtra("categoryName", category.getCategory_name());
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.enter, R.anim.exit);
                                }));
                                show(recyclerCategory);
                            } else {
                                errorView(mContext.getResources().getString(R.string.somethingWrong));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing, including malformed JSON, is shown with
                            // the network-unavailable text.
                            e.printStackTrace();
                            errorView(mContext.getResources().getString(R.string.networkNotAvailableMessage));
                        }
                    }
                },
                error -> {
                    // Volley's error callback, for example on no connection or an error status,
                    // shows the same network text.
                    error.printStackTrace();
                    errorView(mContext.getResources().getString(R.string.networkNotAvailableMessage));
                },
                "quotesCategory");
    }
}
