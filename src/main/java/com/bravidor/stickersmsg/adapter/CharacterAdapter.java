/*
 * Lists an array of strings, one per row, and passes the tapped string to the caller's listener.
 * Each holder attaches its click handler once, to the row's container layout. A click looks up the
 * string at the holder's current adapter position.
 */
package com.bravidor.stickersmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.stickersmsg.R;

public class CharacterAdapter extends RecyclerView.Adapter<CharacterAdapter.ViewHolder> {
    Context context;
    /**
     * An array cannot grow or shrink, so the item count stays fixed unless a new adapter is made.
     */
    String[] arrayList;
    private final OnItemClickListener listener;

    public CharacterAdapter(Context context, String[] arrayList, OnItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public CharacterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_chare, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = arrayList[position];
        // Each row shows the array element at its position unchanged.
        holder.txtChare.setText(name);
    }

    @Override
    public int getItemCount() {
        return arrayList.length;
    }

    public interface OnItemClickListener {
        void onItemClick(String model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtChare;
        LinearLayoutCompat linearChare;

        public ViewHolder(View itemView) {
            super(itemView);

            txtChare = itemView.findViewById(R.id.txtChare);
            linearChare = itemView.findViewById(R.id.linearChare);

            // The listener is on the container layout rather than the text view, so a tap anywhere
            // in the row counts, not just a tap on the text.
            linearChare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    String model = arrayList[adapterPosition];
                    listener.onItemClick(model);
                }
            });
        }
    }
}
