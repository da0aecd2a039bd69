/*
 * Draws a horizontal row of dots and colours the one at the current index. setIndicatorCount
 * resets the highlight to the first dot and requests a new layout, because the width depends on
 * the count; setCurrentIndicator only redraws. Measuring and drawing both work in cells four radii
 * wide, so size and dot positions stay in step.
 */
package com.bravidor.stickersmsg.utils.pagemenulibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravidor.stickersmsg.R;

/**
 * A row of dots, one per page; the current page's dot is coloured.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4 dp converted to pixels; at density 2.0 it is 8 px.
     */
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private int count;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        current = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentIndicator(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the width is four radii per dot and the height is four
        // radii, so 3 dots at radius 8 px give 96 x 32.
        setMeasuredDimension((int) (count * radius * 4), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : Color.LTGRAY);
            // Dot i is centred at (4i + 2) radii, the middle of its cell; with radius 8 the
            // centres fall at x = 16, 48 and 80.
            canvas.drawCircle(radius * (4 * i + 2), radius * 2, radius, paint);
        }
    }
}
