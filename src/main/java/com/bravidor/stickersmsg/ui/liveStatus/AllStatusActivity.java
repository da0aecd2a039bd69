/*
 * Loads a list of status videos from a remote JSON feed and shows them in a three-column grid. The
 * screen is always in one of three states: loading spinner, error message with a retry button, or
 * the grid. Each fetch resets the list, parses every entry into a StatusVideoModel, then builds a
 * new adapter. Tapping a tile opens VideoViewActivity for that video with downloading enabled and
 * deleting disabled.
 */
package com.bravidor.stickersmsg.ui.liveStatus;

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
import com.bravidor.stickersmsg.adapter.AllStatusAdapter;
import com.bravidor.stickersmsg.api.NetworkUtility;
import com.bravidor.stickersmsg.model.StatusVideoModel;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllStatusActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView recyclerAllStatus;
    AllStatusAdapter allStatusAdapter;
    /**
     * Replaced with a fresh list at the start of every allStatusData call, so a retry never
     * appends to the results of an earlier attempt.
     */
    List<StatusVideoModel> statusDataList;
    ProgressBar progressLoad;
    LinearLayout errorView;

    TextView txtError;
    FancyButton btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_status);
        mContext = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();
        initAction();

        allStatusData();

    }

    /**
     * Retry reruns the whole fetch, which clears the list and shows the spinner again before any
     * answer arrives.
     */
    private void initAction() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allStatusData();
            }
        });
    }

    private void initView() {
        progressLoad = findViewById(R.id.progressLoad);
        errorView = findViewById(R.id.errorView);
        txtError = findViewById(R.id.txtError);
        btnRetry = findViewById(R.id.btnRetry);

        recyclerAllStatus = findViewById(R.id.recyclerAllStatus);
        // Three tiles per row; the adapter is attached later, only after a successful response.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerAllStatus.setLayoutManager(gridLayoutManager);

    }

    /**
     * Loading, errorView and showData each leave exactly one of spinner, error panel and grid
     * visible and hide the other two, so whichever ran last decides what the user sees.
     */
    private void Loading() {
        progressLoad.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        recyclerAllStatus.setVisibility(View.GONE);
    }

    private void errorView(String str) {
        progressLoad.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        recyclerAllStatus.setVisibility(View.GONE);

        txtError.setText(str);
    }

    private void showData() {
        progressLoad.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        recyclerAllStatus.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button, including the same slide animation.
        if (id == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void allStatusData() {

        statusDataList = new ArrayList<>();

        Loading();

        // The final argument is passed to NetworkUtility unchanged alongside the request; both
        // callbacks below report their outcome only through the three view states.
        NetworkUtility.getStringRequest(mContext,
                "https://apps.example/waMessageApp/status_data.json",
                null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // getBoolean throws if the key is missing or not a boolean, which
                            // lands in the catch below and shows the network message instead of
                            // somethingWrong.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONArray jsonArray = jsonObject.getJSONArray("status_data");
                                // Every entry must have an int id and a string video; one
                                // malformed entry throws, aborts the whole parse and shows the
                                // error panel, so nothing is displayed.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    StatusVideoModel model = new StatusVideoModel();

                                    model.setId(object.getInt("id"));
                                    model.setVideo(object.getString("video"));

                                    statusDataList.add(model);
                                }

                                // A new adapter is created on every successful fetch; its click
                                // handler receives the tapped model and forwards only its video
                                // URL.
                                allStatusAdapter = new AllStatusAdapter(mContext, statusDataList, model -> {
                                    Intent intent = new Intent(mContext, VideoViewActivity.class);
                                    intent.putExtra("videoURL", model.getVideo());
                                    intent.putExtra("download", true);
                                    intent.putExtra("delete", false);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.enter, R.anim.exit);
                                });
                                recyclerAllStatus.setAdapter(allStatusAdapter);
                                // The grid becomes visible only after all entries were parsed and
                                // the adapter was attached.
                                showData();
                            } else {
                                // The server answered and the JSON parsed, but it reported
                                // failure, so a generic message is shown instead of the network
                                // one.
                                errorView(mContext.getResources().getString(R.string.somethingWrong));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorView(mContext.getResources().getString(R.string.networkNotAvailableMessage));
                        }


                    }
                },
                error -> {
                    // Any Volley failure, such as no connection, a timeout or an error status,
                    // shows the same message as a parse failure.
                    error.printStackTrace();
                    errorView(mContext.getResources().getString(R.string.networkNotAvailableMessage));
                },
                "categoryData");


    }
}
