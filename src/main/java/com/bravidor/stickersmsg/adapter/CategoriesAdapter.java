/*
 * Renders category models as rows with a name and a white-tinted icon on a coloured rounded
 * background, and passes the tapped category to the listener. Binding sets the name and loads the
 * icon with Glide. It then tints the icon and picks one of 22 background drawables by position.
 * setBG applies that background with the call that the device's platform level supports. Each
 * holder registers itself as the row's click listener once, and on a click it looks up the
 * category at its current position.
 */
package com.bravidor.stickersmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.CategoryModal;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {

    private Context mCtx;
    /**
     * Held by reference, so the item count and the clicked item both come from this list as it
     * stands at that moment.
     */
    private List<CategoryModal> categoryList;
    private final OnItemClickListener listener;

    public CategoriesAdapter(Context mCtx, List<CategoryModal> categoryList, OnItemClickListener listener) {
        this.mCtx = mCtx;
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(mCtx).inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        //getting the category of the specified position
        CategoryModal c = categoryList.get(position);
        //binding the data with the viewholder views
        holder.textView.setText(c.getCategory_name());

        // The placeholder shows while the image loads or when no image arrives.
        // DiskCacheStrategy.ALL caches both the fetched data and the decoded result, so rebinding
        // a row after scrolling avoids a new fetch.
        Glide.with(mCtx).load(c.getCategory_image()).
                placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).
                into(holder.imageView);

        // The colour filter tints every opaque pixel of the icon white, so the icon reads as a
        // white shape on the coloured background.
        holder.imageView.setColorFilter(ContextCompat.getColor(mCtx, R.color.colorWhite));

        // The array is rebuilt on every bind. Only its order matters, because the index is taken
        // modulo its length.
        int[] backgrounds = {
                R.drawable.bg_round_background_1,
                R.drawable.bg_round_background_2,
                R.drawable.bg_round_background_3,
                R.drawable.bg_round_background_4,
                R.drawable.bg_round_background_5,
                R.drawable.bg_round_background_6,
                R.drawable.bg_round_background_7,
                R.drawable.bg_round_background_8,
                R.drawable.bg_round_background_9,
                R.drawable.bg_round_background_10,
                R.drawable.bg_round_background_11,
                R.drawable.bg_round_background_12,
                R.drawable.bg_round_background_13,
                R.drawable.bg_round_background_14,
                R.drawable.bg_round_background_15,
                R.drawable.bg_round_background_16,
                R.drawable.bg_round_background_17,
                R.drawable.bg_round_background_18,
                R.drawable.bg_round_background_19,
                R.drawable.bg_round_background_20,
                R.drawable.bg_round_background_21,
                R.drawable.bg_round_background_22
        };

        // Backgrounds repeat every 22 items: positions 0 and 22 both get background 1, and
        // position 23 gets background 2.
        int background = backgrounds[position % backgrounds.length];
        // Because the background is set on every bind, a recycled view never keeps the colour of
        // the row it showed before.
        setBG(holder.imageView, mCtx, background);
    }

    /**
     * The background is drawn behind the image content, so the tinted icon sits on top of it.
     */
    public void setBG(ImageView image, Context context, int resId) {
        // setBackground exists only from Jelly Bean (API 16). Older platforms need the deprecated
        // setBackgroundDrawable, which does the same thing.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            image.setBackgroundDrawable(ContextCompat.getDrawable(context, resId));
        } else {
            image.setBackground(ContextCompat.getDrawable(context, resId));
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * The holder is its own click listener, so no extra listener object is created per row.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view_cat_name);
            imageView = itemView.findViewById(R.id.image_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the lookup follows any item that has moved
            // since it was bound.
            int adapterPosition = getAdapterPosition();
            CategoryModal item = categoryList.get(adapterPosition);
            listener.onItemClick(item);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryModal category);
    }


}
