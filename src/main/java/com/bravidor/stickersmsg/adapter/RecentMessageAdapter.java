/*
 * Binds the sent-message history to rows showing the country code and number, the message text,
 * the date and time, and an icon chosen from the message type. Each ViewHolder wires its delete,
 * forward and details views once, when the holder is created. On a tap it looks up the model at
 * the holder's current position in the shared list, so the listener gets the model now shown in
 * that row, not a position. The adapter keeps the caller's list, so whoever deletes or adds
 * history items must change that same list and notify the adapter to keep rows and taps aligned.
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
import com.bravidor.stickersmsg.model.RecentMessageModal;
import com.bravidor.stickersmsg.utils.Utils;

import java.util.List;

/**
 * Lists the recent-message history. Row, delete and forward taps are passed to the listener
 * together with the model at the row's current position.
 */
public class RecentMessageAdapter extends RecyclerView.Adapter<RecentMessageAdapter.ViewHolder> {
    /**
     * Receives all three kinds of tap; every tap calls it directly, so it must be supplied to the
     * constructor.
     */
    private OnItemClickListener listener;
    List<RecentMessageModal> arrayList;
    Context context;

    public RecentMessageAdapter(Context context, List<RecentMessageModal> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_recent_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RecentMessageModal modal = arrayList.get(position);
        // The number line joins the code and the number with one space, so "+1" and "5550100" give
        // "+1 5550100".
        holder.txtMobile.setText(modal.getCountryCode() + " " + modal.getMobileNumber());
        holder.txtMessage.setText(modal.getMessage());
        holder.txtDate.setText(modal.getMessageDate() + " " + modal.getMessageTime());
        // Type "WA" gets one icon, "W4B" another, and any other value, such as "TXT", gets the
        // generic message icon. The type must not be null, because equals is called on it.
        if (modal.getMessageType().equals("WA")) {
            holder.imgType.setImageResource(R.drawable.ic_whatsapp);
        } else if (modal.getMessageType().equals("W4B")) {
            holder.imgType.setImageResource(R.drawable.ic_whatsapp_business);
        } else {
            holder.imgType.setImageResource(R.drawable.ic_message_type);
        }
        // The bold face marks the number, and the regular face is used for the text and the date.
        holder.txtMobile.setTypeface(Utils.getRobotoBold(context));
        holder.txtMessage.setTypeface(Utils.getRobotoRegular(context));
        holder.txtDate.setTypeface(Utils.getRobotoRegular(context));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Delete and forward are text views used as buttons, and relDetails is the tappable body
         * of the row.
         */
        TextView txtMobile, txtMessage, txtDate, txtDelete, txtForward;
        ImageView imgType;
        RelativeLayout relDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMobile = itemView.findViewById(R.id.txtMobile);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDelete = itemView.findViewById(R.id.txtDelete);
            txtForward = itemView.findViewById(R.id.txtForward);
            imgType = itemView.findViewById(R.id.imgType);
            relDetails = itemView.findViewById(R.id.relDetails);

            // A row that is being removed or refreshed has no position, and its taps are ignored.
            txtDelete.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onDeleteItemClick(arrayList.get(getAdapterPosition()));
            });
            txtForward.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onForwardItemClick(arrayList.get(getAdapterPosition()));
            });
            relDetails.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemClick(arrayList.get(getAdapterPosition()));
            });
        }
    }

    /**
     * Callbacks for the three tap targets; each one is given the model of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(RecentMessageModal modal);
        void onDeleteItemClick(RecentMessageModal modal);
        void onForwardItemClick(RecentMessageModal modal);
    }
}
