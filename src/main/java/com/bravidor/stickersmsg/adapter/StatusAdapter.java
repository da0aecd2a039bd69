/*
 * Renders each StatusDataModel as a row holding its title, a horizontal RecyclerView of its videos
 * and a view-all control. On every bind, a new AllStatusAdapter is built for that row's video list
 * and given the outer listener's onVideoClick. Both levels therefore report to the same
 * OnItemClickListener: a video tap passes one StatusVideoModel, and a view-all tap passes the
 * whole group.
 */
package com.bravidor.stickersmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.StatusDataModel;
import com.bravidor.stickersmsg.model.StatusVideoModel;

import java.util.List;

/**
 * One row per status group: its title, its videos in a horizontal list and a view-all control.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {
    Context context;
    List<StatusDataModel> arrayList;
    private final OnItemClickListener listener;

    public StatusAdapter(Context context, List<StatusDataModel> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_status, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StatusDataModel model = arrayList.get(position);
        holder.txtTitle.setText(model.getTitle());
        // A new inner adapter on each bind replaces whatever video list a recycled row showed
        // before.
        holder.recyStatus.setAdapter(new AllStatusAdapter(context, model.getStatus(), listener::onVideoClick));
        // The click listener is set again on every bind so that it captures the model shown now,
        // not one from an earlier bind.
        holder.txtViewAll.setOnClickListener(v -> listener.onViewAllClick(model));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface OnItemClickListener {
        void onVideoClick(StatusVideoModel video);

        void onViewAllClick(StatusDataModel data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtViewAll;
        RecyclerView recyStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtViewAll = itemView.findViewById(R.id.txtViewAll);
            recyStatus = itemView.findViewById(R.id.recyStatus);
            // The horizontal layout manager is set once per holder; rebinding only swaps the inner
            // adapter.
            recyStatus.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
