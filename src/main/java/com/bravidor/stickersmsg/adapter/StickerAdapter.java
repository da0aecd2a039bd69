/*
 * Lists StickerPack entries and picks the row kind from each pack's view type: 6 gives a native ad
 * row, and any other value gives a pack row. A pack row shows the name, the publisher, the tray
 * image and up to four sticker thumbnails, all loaded with Glide. An ad row loads its ad once,
 * when its holder is created, through GoogleAdsPref into a placeholder frame. Binding therefore
 * does nothing for ad rows.
 */
package com.bravidor.stickersmsg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.Sticker;
import com.bravidor.stickersmsg.model.StickerPack;
import com.bravidor.stickersmsg.utils.GoogleAdsPref;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per sticker pack, and a native ad row for packs of view type 6.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private ArrayList<StickerPack> stickerPacks;

    public StickerAdapter(Activity mContext, ArrayList<StickerPack> stickerPacks) {
        this.mContext = mContext;
        this.stickerPacks = stickerPacks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Packs start with view type 1 and become ad rows only through setViewType(6).
        if (viewType == 6) {
            return new AdmobNativeHolder(inflater.inflate(R.layout.item_admob_native_ads, parent, false));
        }
        return new StickerHolder(inflater.inflate(R.layout.list_item_sticker_pack, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Returning early for ad rows keeps the StickerHolder cast below limited to pack rows.
        if (getItemViewType(position) == 6) {
            return;
        }
        StickerHolder viewHolder = (StickerHolder) holder;
        StickerPack pack = stickerPacks.get(position);
        viewHolder.txtName.setText(pack.getName());
        viewHolder.txtPublisher.setText(pack.getPublisher());
        Glide.with(mContext).load(pack.getTrayImageUrl()).into(viewHolder.imgTray);
        List<Sticker> stickers = pack.getStickers();
        // Each of the four slots is either filled or cleared. A pack with two stickers fills slots
        // 0 and 1 and clears 2 and 3. A null sticker list hides all four slots.
        for (int i = 0; i < viewHolder.imgStickers.length; i++) {
            ImageView imageView = viewHolder.imgStickers[i];
            if (stickers != null && i < stickers.size()) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(stickers.get(i).getThumbUrl()).into(imageView);
            } else {
                // Clearing cancels any Glide load still pending from the row's previous pack, so a
                // recycled slot cannot later show an old thumbnail.
                Glide.with(mContext).clear(imageView);
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The pack's own view type is returned unchanged, so onCreateViewHolder sees 1, 6 or
        // whatever value was set.
        return stickerPacks.get(position).getViewType();
    }

    class StickerHolder extends RecyclerView.ViewHolder {
        ImageView imgTray;
        TextView txtName, txtPublisher;
        ImageView[] imgStickers;

        StickerHolder(View view) {
            super(view);
            imgTray = view.findViewById(R.id.imgTray);
            txtName = view.findViewById(R.id.txtName);
            txtPublisher = view.findViewById(R.id.txtPublisher);
            // The array order decides which sticker each slot shows: sticker i goes to
            // imgSticker(i+1).
            imgStickers = new ImageView[]{
                    view.findViewById(R.id.imgSticker1),
                    view.findViewById(R.id.imgSticker2),
                    view.findViewById(R.id.imgSticker3),
                    view.findViewById(R.id.imgSticker4)};
        }
    }

    public class AdmobNativeHolder extends RecyclerView.ViewHolder {
        private FrameLayout frameLayout;

        public AdmobNativeHolder(View v) {
            super(v);
            // The ad is requested once per holder, so a recycled ad holder keeps the ad it already
            // loaded.
            GoogleAdsPref googleAdsPref = new GoogleAdsPref(mContext);
            frameLayout = v.findViewById(R.id.fl_adplaceholder);
            googleAdsPref.nativeGoogleAds(frameLayout);
        }
    }
}
