// Small stand-in for the PullRefreshLayout library (com.baoyz.widget), which Maven Central does not
// serve. Written from this project's calls only: the listener, the two constructors,
// setOnRefreshListener, setRefreshing and setEnabled.
package com.baoyz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one content view. Pulling down while the content is at its top moves it down and draws a
 * growing arc above it; letting go past the threshold starts a refresh, which keeps a spinning arc
 * shown until setRefreshing(false).
 */
public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The mark is always one arc in this colour; the library instead offers several refresh styles
     * and a settable colour scheme, which this class does not provide.
     */
    private static final int MARK_COLOR = 0xFF3F8FD2;

    private final int mTouchSlop;
    private final float mDensity;
    private final int mDragThreshold;
    private final int mRefreshOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mInitialY;
    private float mOffset;
    private float mSpin;
    private ValueAnimator mAnimator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDensity = context.getResources().getDisplayMetrics().density;
        mDragThreshold = (int) (64 * mDensity);
        mRefreshOffset = (int) (48 * mDensity);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setColor(MARK_COLOR);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the refresh mark. It does not call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) return;
        mRefreshing = refreshing;
        animateOffsetTo(refreshing ? mRefreshOffset : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    private boolean canChildScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mInitialY > mTouchSlop) mDragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitialY;
                if (!mDragging && dy > mTouchSlop && !canChildScrollUp()) mDragging = true;
                if (mDragging) {
                    // Half the finger's travel, at most twice the threshold.
                    setOffset(Math.min(Math.max(dy - mTouchSlop, 0) / 2, mDragThreshold * 2));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mDragThreshold) {
                        mRefreshing = true;
                        animateOffsetTo(mRefreshOffset);
                        if (mListener != null) mListener.onRefresh();
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
        }
        return false;
    }

    private void animateOffsetTo(float target) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset <= 0 && !mRefreshing) return;
        // The mark sits in the gap opened above the content.
        float radius = 10 * mDensity;
        float cx = getWidth() / 2f;
        float cy = getPaddingTop() + mOffset - radius - 8 * mDensity;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (mRefreshing) {
            mSpin = (mSpin + 10) % 360;
            canvas.drawArc(mArcRect, mSpin, 270, false, mPaint);
            postInvalidateOnAnimation();
        } else {
            float sweep = Math.min(mOffset / mDragThreshold, 1f) * 300;
            canvas.drawArc(mArcRect, -90, sweep, false, mPaint);
        }
    }
}
