/*
 * Backs a ViewPager with one inflated page per DataModel. The page view itself serves as the key
 * object, which isViewFromObject compares by identity and destroyItem removes from the container.
 * Each page first shows an image that Glide loads from the item's path. The play control appears
 * only when Utils.isVideoFile reports a video. Tapping that control hides the image and the
 * control, then starts a VideoView on the same path, so video playback begins only on demand and
 * separately on each page.
 */
package com.bravidor.stickersmsg.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.DataModel;
import com.bravidor.stickersmsg.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * One page a status: the picture, or for a video its first frame with a play control.
 */
public class FullscreenImageAdapter extends PagerAdapter {
    Activity mContext;
    ArrayList<DataModel> imageList;

    public FullscreenImageAdapter(Activity mContext, ArrayList<DataModel> imageList) {
        this.mContext = mContext;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so a page belongs to an object only when
        // the two are the same instance.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_fullscreen, container, false);
        final ImageView imgDisplay = page.findViewById(R.id.imgDisplay);
        final VideoView videoView = page.findViewById(R.id.videoView);
        final TextView txtPlay = page.findViewById(R.id.txtPlay);
        final String path = imageList.get(position).getFilePath();
        Glide.with(mContext).load(path).into(imgDisplay);
        if (Utils.isVideoFile(mContext, path)) {
            txtPlay.setVisibility(View.VISIBLE);
            txtPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtPlay.setVisibility(View.GONE);
                    imgDisplay.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    // Paths that begin with "content:" are parsed as content URIs unchanged. Any
                    // other path is treated as a local file, so "/sdcard/x.mp4" becomes a file
                    // URI.
                    videoView.setVideoURI(path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path)));
                    videoView.start();
                }
            });
        }
        // PagerAdapter requires the page to be added to the container here; returning it alone
        // would leave the page off screen.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
