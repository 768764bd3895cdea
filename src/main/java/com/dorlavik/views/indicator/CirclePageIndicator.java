/*
 * Draws a row of dots, one for each page of the attached ViewPager, and fills the dot for the
 * selected page. setViewPager registers the indicator as the pager's page listener and reads the
 * starting page. onPageSelected then updates mCurrentPage and redraws. Each pager callback is
 * passed on to the optional outside listener. onMeasure and onDraw use the same spacing
 * arithmetic, so the drawn row matches the measured width.
 */
package com.dorlavik.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager: the current page's dot is filled, the others are outlined.
 * The indicator listens to the pager itself and passes the pager's events on to the listener set
 * with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int FILL_COLOR = 0xFFFFFFFF;
    private static final int STROKE_COLOR = 0xFF9E9E9E;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap in pixels, worked out once from 4 dp and 8 dp; at density 2 they are 8 px and
     * 16 px.
     */
    private final float mRadius;
    private final float mGap;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the filled dot. It is read from the pager in setViewPager and replaced on each
     * onPageSelected.
     */
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 8 * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(FILL_COLOR);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(1 * density);
        mStrokePaint.setColor(STROKE_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregistering from the old pager first keeps it from moving the dots after a switch.
        // viewPager must not be null, since it is dereferenced right after.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // The dot count, and so the measured width, depends on the new pager's adapter, so layout
        // is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * The listener gets the pager's events through this indicator.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        // Gives 0 when there is no pager or no adapter; onDraw then draws nothing and onMeasure
        // sizes for padding only in width.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float stroke = mStrokePaint.getStrokeWidth();
        // Each dot takes its diameter plus the stroke width, because half the outline is drawn
        // outside the radius; the dots are separated by count-1 gaps. At density 2 with 3 pages:
        // 3*(16+2) + 2*16 = 86 px plus padding, and a height of 16+2 = 18 px.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * (2 * mRadius + stroke) + Math.max(count - 1, 0) * mGap);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius + stroke);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        // One dot cell plus the gap after it. With the numbers above, step is 34 and dotsWidth is
        // 3*34-16 = 86, which matches onMeasure. left centres that block within the padded width.
        float step = 2 * mRadius + mStrokePaint.getStrokeWidth() + mGap;
        float dotsWidth = count * step - mGap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Centre of dot i is the middle of its cell (step minus gap), so for step 34 the
            // centres are at left+9, left+43 and left+77.
            float cx = left + i * step + (step - mGap) / 2f;
            if (i == mCurrentPage) {
                canvas.drawCircle(cx, cy, mRadius, mFillPaint);
            } else {
                canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The state is updated and a redraw requested before the outside listener runs, so that
        // listener sees the new dot already scheduled.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
