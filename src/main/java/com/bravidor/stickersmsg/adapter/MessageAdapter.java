/*
 * Shows message models as single text rows in the Roboto Regular typeface and reports taps on each
 * row through an OnItemClickListener. A tap on the details area calls onItemClick, and a tap on
 * the delete icon calls onDeleteItemClick, each with the tapped model. The adapter itself never
 * changes arrayList, so the caller changes the list and notifies the adapter.
 */
package com.bravidor.stickersmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.MessageModal;
import com.bravidor.stickersmsg.utils.Utils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private OnItemClickListener listener;
    /**
     * Held by reference, not copied, so changes the caller makes to its list show here once the
     * adapter is notified.
     */
    List<MessageModal> arrayList;
    Context context;

    public MessageAdapter(Context context, List<MessageModal> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener=listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_add_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MessageModal messageModal = arrayList.get(position);
        holder.txtMessage.setText(messageModal.getMessage());

        // The typeface is set again on every bind, because a reused row may come from anywhere in
        // the list.
        holder.txtMessage.setTypeface(Utils.getRobotoRegular(context));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage;
        ImageView imgDelete;
        RelativeLayout relDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            relDetails = itemView.findViewById(R.id.relDetails);

            // The position is read when the click happens rather than captured at bind time, so
            // the right model is found after earlier items are inserted or removed. A row that is
            // being removed or refreshed has no position, and its taps are ignored.
            imgDelete.setOnClickListener(view -> {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    MessageModal modal = arrayList.get(position);
                    listener.onDeleteItemClick(modal);
            });

            relDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    MessageModal modal = arrayList.get(position);
                    listener.onItemClick(modal);
                }
            });
        }
    }

    /**
     * Both callbacks receive the model rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageModal modal);
        void onDeleteItemClick(MessageModal modal);
    }
}
