/*
 * Shows a list of status video models as rounded thumbnails and reports a tapped item to the
 * caller's listener. Each holder inflates one item layout and attaches its click handler once, in
 * its constructor. Binding only loads the model's video value into the image with Glide. A click
 * looks up the model at the holder's current position and passes it to onVideoClick.
 */
package com.bravidor.stickersmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.StatusVideoModel;

import java.util.List;

public class AllStatusAdapter extends RecyclerView.Adapter<AllStatusAdapter.ViewHolder> {
    Context context;
    /**
     * The caller's list is stored as given, so the caller must notify this adapter after changing
     * it to keep positions and the item count in step.
     */
    List<StatusVideoModel> arrayList;
    private final OnItemClickListener listener;

    public AllStatusAdapter(Context context, List<StatusVideoModel> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public AllStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_all_status_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StatusVideoModel model = arrayList.get(position);
        // Glide ties the load to the context's lifecycle and cancels or replaces any earlier load
        // into the same recycled view.
        Glide.with(context).load(model.getVideo()).into(holder.imgVideoThem);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface OnItemClickListener {
        void onVideoClick(StatusVideoModel model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgVideoThem;

        public ViewHolder(View itemView) {
            super(itemView);

            imgVideoThem = itemView.findViewById(R.id.imgVideoThem);

            // Wiring the click here rather than in onBindViewHolder attaches one listener per
            // holder instead of one per bind.
            imgVideoThem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so a click
                    // follows items that have moved since binding. A tap while it is unknown is
                    // ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    StatusVideoModel model = arrayList.get(adapterPosition);
                    listener.onVideoClick(model);
                }
            });

        }
    }
}
