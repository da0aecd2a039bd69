/*
 * Shows each DataModel of the given list as a grid cell whose image Glide loads from the item's
 * file path, and turns a tap on a cell into an intent for WAPreviewActivity. The adapter keeps the
 * caller's list rather than a copy. The ViewHolder's click listener calls previewIntent, which
 * puts that whole list and the tapped position into the intent. It also marks the preview as
 * "download" and passes the download folder's absolute path.
 */
package com.bravidor.stickersmsg.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.DataModel;
import com.bravidor.stickersmsg.ui.waStarus.WAPreviewActivity;
import com.bravidor.stickersmsg.utils.Utils;

import java.util.ArrayList;

/**
 * Grid of statuses. A tap opens the preview on the whole list at that position.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
    /**
     * The activity both inflates the cells and starts the preview, so it must outlive the grid it
     * feeds.
     */
    Activity mContext;
    ArrayList<DataModel> arrayList;

    public DownloadAdapter(Activity mContext, ArrayList<DataModel> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_status, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext).load(arrayList.get(position).getFilePath()).into(holder.imgStatus);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row is bound, so it
                    // follows any inserts and removals made since the last bind.
                    mContext.startActivity(previewIntent(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Every item is sent, not only the tapped one, so the preview can page through the whole list
     * starting at position. Because DataModel is Parcelable, each entry travels as its path and
     * name.
     */
    protected Intent previewIntent(int position) {
        Intent intent = new Intent(mContext, WAPreviewActivity.class);
        intent.putParcelableArrayListExtra("images", arrayList);
        intent.putExtra("position", position);
        intent.putExtra("statusdownload", "download");
        intent.putExtra("folderpath", Utils.downloadStatusFilePath().getAbsolutePath());
        return intent;
    }
}
