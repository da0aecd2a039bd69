/*
 * Fetches a remote JSON feed of categories and grouped videos, then shows it as a paged grid of
 * category entries above a vertical list of status groups, with a native ad slot and a retry path.
 * onCreateView inflates the layout, binds the views, wires the retry button and ad, then starts
 * the first load through categoryData. categoryData resets the two shared lists, switches to the
 * loading panel and fills the lists from the response. showData then reveals the content and
 * builds the page menu and list adapter from those lists. Loading, errorView and showData each
 * leave exactly one of the progress, error and content panels visible.
 */
package com.bravidor.stickersmsg.ui.fragmenet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.StatusAdapter;
import com.bravidor.stickersmsg.api.NetworkUtility;
import com.bravidor.stickersmsg.model.CategoryModel;
import com.bravidor.stickersmsg.model.StatusDataModel;
import com.bravidor.stickersmsg.model.StatusVideoModel;
import com.bravidor.stickersmsg.ui.liveStatus.AllStatusActivity;
import com.bravidor.stickersmsg.ui.liveStatus.VideoViewActivity;
import com.bravidor.stickersmsg.utils.GoogleAdsPref;
import com.bravidor.stickersmsg.utils.ScreenUtil;
import com.bravidor.stickersmsg.utils.pagemenulibrary.IndicatorView;
import com.bravidor.stickersmsg.utils.pagemenulibrary.PageMenuLayout;
import com.bravidor.stickersmsg.utils.pagemenulibrary.holder.AbstractHolder;
import com.bravidor.stickersmsg.utils.pagemenulibrary.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusFragment extends Fragment {

    /**
     * Root of the inflated layout; initView looks up every child through it, so it must be set
     * before initView runs.
     */
    private View view;

    private PageMenuLayout<CategoryModel> mPageMenuLayout;
    private IndicatorView entranceIndicatorView;

    ProgressBar progressLoad;
    NestedScrollView dataView;
    LinearLayout errorView;
    TextView txtError;
    FancyButton btnRetry;
    /**
     * Replaced by new lists at the start of every categoryData call and filled by its response
     * listener; initCategory hands the current instances to the page menu and the adapter.
     */
    private List<CategoryModel> homeEntrances;
    private List<StatusDataModel> statusDataList;

    /**
     * A new adapter is made each time showData runs, so a retry binds a fresh adapter to the list
     * instead of updating the old one.
     */
    StatusAdapter adapterStatus;

    RecyclerView recyStatusList;

    /**
     * Created in onCreateView before initView and initData, because initData and the retry
     * listener both call into it.
     */
    GoogleAdsPref googleAdsPref;
    FrameLayout frameNativeGoogleAds;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_vd_status, container, false);

        googleAdsPref = new GoogleAdsPref(getActivity());

        // Order matters here: initView must bind the views before initData attaches the retry
        // listener and the ad frame, and categoryData switches those same views.
        initView();
        initData();
        categoryData();


        return view;
    }

    private void initData() {

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry first passes a null intent to the interstitial loader, then repeats the
                // whole fetch, which clears both lists and shows the loading panel again.
                googleAdsPref.loadInterstitialAd(null);
                categoryData();
            }
        });

        googleAdsPref.nativeGoogleAds(frameNativeGoogleAds);
    }

    private void initView() {
        entranceIndicatorView = view.findViewById(R.id.main_home_entrance_indicator);
        mPageMenuLayout = view.findViewById(R.id.pagemenu);
        progressLoad = view.findViewById(R.id.progressLoad);
        errorView = view.findViewById(R.id.errorView);
        dataView = view.findViewById(R.id.dataView);
        txtError = view.findViewById(R.id.txtError);
        btnRetry = view.findViewById(R.id.btnRetry);
        frameNativeGoogleAds = view.findViewById(R.id.frameNativeGoogleAds);

        recyStatusList = view.findViewById(R.id.recyStatusList);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own
        // size, so it can skip relayout of the container on item changes.
        recyStatusList.setHasFixedSize(true);
        recyStatusList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Shows only the progress bar; called at the start of every fetch.
     */
    private void Loading() {
        progressLoad.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);
    }

    /**
     * Shows only the error panel with the given message; the retry button inside it runs
     * categoryData again.
     */
    private void errorView(String msg) {
        progressLoad.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        dataView.setVisibility(View.GONE);

        txtError.setText(msg);
    }

    private void showData() {
        progressLoad.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        dataView.setVisibility(View.VISIBLE);
        // The page menu and adapter are built only here, after both lists are complete, so an
        // empty response still shows the content panel with no entries.
        initCategory();
    }

    private void initCategory() {
        // Each page-menu item inflates item_home_entrance and gets a holder that shows the
        // category name and the image loaded by Glide.
        mPageMenuLayout.setPageDatas(homeEntrances, new PageMenuViewHolderCreator() {
            @Override
            public AbstractHolder createHolder(View itemView) {
                return new AbstractHolder<CategoryModel>(itemView) {
                    private ImageView entranceIconImageView;
                    private TextView entranceNameTextView;


                    @Override
                    protected void initView(View itemView) {
                        entranceIconImageView = itemView.findViewById(R.id.entrance_image);
                        entranceNameTextView = itemView.findViewById(R.id.entrance_name);

                        // Each entrance is a quarter of the screen width tall
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (ScreenUtil.getScreenWidth() / 4f)));
                    }

                    @Override
                    public void bindView(final RecyclerView.ViewHolder holder, final CategoryModel pageMenuItem, final int position) {
                        entranceNameTextView.setText(pageMenuItem.getName());

                        Glide.with(getActivity()).load(pageMenuItem.getImage()).into(entranceIconImageView);
                        // Every entry opens the same AllStatusActivity; no extras are put on the
                        // intent.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), AllStatusActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                            }
                        });
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_home_entrance;
            }
        });

        // The indicator is sized from the page count read after setPageDatas has received this
        // load's entries, and onPageSelected keeps its highlight in step with the swiped page.
        entranceIndicatorView.setIndicatorCount(mPageMenuLayout.getPageCount());
        mPageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                entranceIndicatorView.setCurrentIndicator(position);
            }
        });

        // Video taps open VideoViewActivity with the video URL, download set to true and delete
        // set to false; the view-all action opens AllStatusActivity with no extras.
        adapterStatus = new StatusAdapter(getActivity(), statusDataList, new StatusAdapter.OnItemClickListener() {
            @Override
            public void onVideoClick(StatusVideoModel video) {

                Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                intent.putExtra("videoURL", video.getVideo());
                intent.putExtra("download", true);
                intent.putExtra("delete", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }

            @Override
            public void onViewAllClick(StatusDataModel data) {
                Intent intent = new Intent(getActivity(), AllStatusActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        recyStatusList.setAdapter(adapterStatus);

    }


    public void categoryData() {

        // New lists are made on every call, so a retry never appends to an earlier load's results;
        // entries left by a parse that throws halfway are not shown, because the error panel is
        // displayed instead.
        homeEntrances = new ArrayList<>();
        statusDataList = new ArrayList<>();

        Loading();

        String url = "https://status-feed.example/waMessageApp/category_data.json";

        // Both listeners call getActivity(), so they return at once when the fragment was detached
        // before the response arrived.
        NetworkUtility.getStringRequest(getActivity(), url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (getActivity() == null) return;
                try {

                    final JSONObject jsonObject = new JSONObject(response);
                    // Expected shape: a success boolean, a category_data array of objects with id,
                    // title and image, and a status_data array whose objects carry id, title,
                    // image and a nested status array of objects with id and video. A false
                    // success shows the somethingWrong message.
                    if (jsonObject.getBoolean("success")) {

                        JSONObject jsonOBJ;
                        JSONArray jsonArr;

                        // getJSONArray, getInt and getString throw on a missing key or a wrong
                        // type, which sends the whole response to the catch block.
                        jsonArr = jsonObject.getJSONArray("category_data");

                        for (int i = 0; i < jsonArr.length(); i++) {
                            jsonOBJ = jsonArr.getJSONObject(i);

                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(jsonOBJ.getInt("id"));
                            categoryModel.setName(jsonOBJ.getString("title"));
                            categoryModel.setImage(jsonOBJ.getString("image"));

                            homeEntrances.add(categoryModel);
                        }


                        jsonArr = jsonObject.getJSONArray("status_data");

                        for (int i = 0; i < jsonArr.length(); i++) {
                            jsonOBJ = jsonArr.getJSONObject(i);

                            StatusDataModel statusDataModel = new StatusDataModel();
                            statusDataModel.setId(jsonOBJ.getInt("id"));
                            statusDataModel.setTitle(jsonOBJ.getString("title"));
                            statusDataModel.setImage(jsonOBJ.getString("image"));

                            // The group's own fields are read before this loop reuses jsonOBJ for
                            // each inner status entry; the next outer pass reassigns it from
                            // jsonArr, so the reuse does not carry into later groups.
                            JSONArray jsonArray = jsonOBJ.getJSONArray("status");
                            List<StatusVideoModel> statusVideoModels = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                jsonOBJ = jsonArray.getJSONObject(j);

                                StatusVideoModel statusVideoModel = new StatusVideoModel();
                                statusVideoModel.setId(jsonOBJ.getInt("id"));
                                statusVideoModel.setVideo(jsonOBJ.getString("video"));

                                statusVideoModels.add(statusVideoModel);
                            }

                            // For a group whose status array holds two entries, statusVideoModels
                            // ends with two StatusVideoModel objects in response order.
                            statusDataModel.setStatus(statusVideoModels);

                            statusDataList.add(statusDataModel);
                        }

                        showData();
                    } else {
                        errorView(getActivity().getResources().getString(R.string.somethingWrong));
                    }

                } catch (Exception e) {
                    // Any exception thrown while parsing or while building the views in showData
                    // ends here and shows the networkNotAvailableMessage text.
                    e.printStackTrace();
                    errorView(getActivity().getResources().getString(R.string.networkNotAvailableMessage));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is printed before the detach check, so it is logged even when the
                // fragment has gone.
                error.printStackTrace();
                if (getActivity() == null) return;
                errorView(getActivity().getResources().getString(R.string.networkNotAvailableMessage));

            }
        }, "categoryData");
    }

}
