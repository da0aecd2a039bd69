/*
 * Splits a list into pages of eight items (two rows of four) and shows each page as a grid
 * RecyclerView inside a ViewPager. setPageDatas builds every page view up front and gives them to
 * a PagerAdapter that adds and removes those same views. Item views and holders come from the
 * caller's PageMenuViewHolderCreator. When the pager's height is not fixed, it measures as tall as
 * its tallest page, since wrap_content alone does not size a ViewPager to its pages.
 */
package com.bravidor.stickersmsg.utils.pagemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravidor.stickersmsg.utils.pagemenulibrary.holder.AbstractHolder;
import com.bravidor.stickersmsg.utils.pagemenulibrary.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of items, ROWS x COLUMNS a page, in a ViewPager as tall as its tallest page.
 */
public class PageMenuLayout<T> extends FrameLayout {

    private static final int ROWS = 2;
    private static final int COLUMNS = 4;

    private final ViewPager mViewPager;
    private int pageCount;

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // An exact height from the parent is kept as is; only wrap-content or at-most
                // heights run the pass over the children.
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                    return;
                }
                int height = 0;
                // Children are measured at the width the first super call settled, with unbounded
                // height, so each one reports its natural height.
                int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                // Measures again with the tallest child's height as exact: pages of 300 px and 150
                // px give a 300 px pager, and no children give 0.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        // A WRAP_CONTENT height lets the pager's overridden onMeasure decide the height.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPageDatas(final List<T> datas, final PageMenuViewHolderCreator creator) {
        int perPage = ROWS * COLUMNS;
        // Ceiling division: 17 items give (17 + 7) / 8 = 3 pages, the last holding one item, and
        // an empty list gives zero pages.
        pageCount = (datas.size() + perPage - 1) / perPage;
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            final int offset = i * perPage;
            // Each page keeps a subList view of datas and reads it at bind time. For 17 items,
            // page 2 has offset 16 and covers index 16 only.
            final List<T> items = datas.subList(offset, Math.min(datas.size(), offset + perPage));
            RecyclerView page = new RecyclerView(getContext());
            page.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
            page.setAdapter(new RecyclerView.Adapter<AbstractHolder<T>>() {
                @Override
                @SuppressWarnings("unchecked")
                public AbstractHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Inflating against the parent without attaching gives the item the grid's
                    // layout params, while RecyclerView adds the view itself.
                    View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
                    // The creator returns a raw AbstractHolder, which is used unchecked as a
                    // holder of this page's item type.
                    return creator.createHolder(view);
                }

                @Override
                public void onBindViewHolder(AbstractHolder<T> holder, int position) {
                    // The item comes from this page's slice, but the position passed on is global:
                    // item 3 of page 2 is passed as 8 + 3 = 11.
                    holder.bindView(holder, items.get(position), offset + position);
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }
            });
            pages.add(page);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key, because instantiateItem returns the view it
                // added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view is added again after destroyItem removed it, so paging back reuses
                // the RecyclerView built above.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Stays zero until setPageDatas runs.
     */
    public int getPageCount() {
        return pageCount;
    }

    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        // Clearing first keeps at most one listener, so a second call replaces the first listener.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(listener);
    }
}
