/*
 * Abstract RelativeLayout base for form rows. Each constructor sets up the divider paint, inflates
 * the subclass layout named by contentView, reads the cell style, and applies a default minimum
 * height and padding. Only then does it call the subclass's initView. onDraw uses the style to
 * pick which divider lines to draw.
 */
package com.dorlavik.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CommonUtil;

public abstract class CellView extends RelativeLayout {

    protected ImageView mImgIndicator;
    protected CellStyle cellStyle = CellStyle.NONE;
    private Paint mPaint;
    /**
     * Stroke width in pixels, not converted from dp.
     */
    private int lineStroke = 2;
    /**
     * Replaced in initPaint by 15dp converted to pixels; it is the inset of the shorter top lines.
     */
    private int paddingLine = 15;

    public CellView(Context context) {
        this(context, null);
    }

    public CellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This order lets initView find views already inflated by initAttr. Because it runs inside
        // the super constructor, subclass fields with initializers are set again after initView
        // returns, so values initView gives them are lost.
        initPaint();
        initAttr(attrs, defStyleAttr, 0);
        initView(attrs, defStyleAttr, 0);
    }

    @SuppressLint("NewApi")
    public CellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        initAttr(attrs, defStyleAttr, defStyleRes);
        initView(attrs, defStyleAttr, defStyleRes);
    }

    protected void initAttr(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A contentView of 0 skips inflation; findViewById then finds nothing.
        if (contentView() != 0) {
            LayoutInflater.from(getContext()).inflate(contentView(), this, true);
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CellView, defStyleAttr, defStyleRes);
        // Unknown or missing style numbers map to NONE through valueOf(int).
        CellStyle style = CellStyle.valueOf(a.getInt(0, 0));
        setLinStyle(style);

        // The 42dp minimum applies only when none is set; at density 2.0 it becomes 84 pixels.
        if (getMinimumHeight() <= 0) {
           setMinimumHeight((int) (42 * CommonUtil.getDensity(getContext())));
        }

        // Other styles replace each zero side with 12dp horizontally or 8dp vertically, so
        // NOPADDING is the only way to keep zero padding.
        if (style == CellStyle.NOPADDING) {
            setPadding(0, 0, 0, 0);
        } else {
            int left = getPaddingLeft();
            int right = getPaddingRight();
            int top = getPaddingTop();
            int bottom = getPaddingBottom();

            // fall back to default padding where none is set
            if (left == 0)
                left = CommonUtil.dp2px(getContext(), 12);
            if (right == 0)
                right = CommonUtil.dp2px(getContext(), 12);
            if (top == 0)
                top = CommonUtil.dp2px(getContext(), 8);
            if (bottom == 0)
                bottom = CommonUtil.dp2px(getContext(), 8);

            setPadding(left, top, right, bottom);
        }

        // Stays null when the layout has no cell_indicator; setOnClickListener checks for that,
        // but setIndicator does not.
        mImgIndicator = (ImageView) findViewById(R.id.cell_indicator);
        // The shared item background is applied only to styled cells that have none of their own.
        if(getBackground()==null && style!=CellStyle.NONE) {
            setBackgroundResource(R.drawable.cell_item_bkg);
        }
        a.recycle();
    }

    private void initPaint() {
        setWillNotDraw(false);

        mPaint = new Paint();
        mPaint.setColor(CommonUtil.getColor(getContext(), R.color.fourth_dark));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(lineStroke);
        mPaint.setStyle(Paint.Style.STROKE);

        paddingLine = CommonUtil.dp2px(getContext(), 15);
    }

    protected abstract int contentView();

    protected abstract void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes);

    public void setIndicator(int res) {
        mImgIndicator.setImageResource(res);
    }

    public void setLinStyle(CellStyle style) {
        cellStyle = style;
    }

    protected void setShowView(int hint, int res) {

    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // Attaching a listener reveals the indicator, while passing null leaves its visibility as
        // it was.
        if (l != null && mImgIndicator != null) {
            mImgIndicator.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No lines are drawn while the cell is selected or pressed.
        if (!isSelected() && !isPressed()) {
            switch (cellStyle) {
                case TOP:
                    canvas.drawLine(0, 0, getWidth(), 0, mPaint);
                    break;
                case BOTTOM:
                    // BOTTOM draws an inset top line and a full-width bottom line, MEDIA draws
                    // only the inset top line, and TOP draws a full-width top line.
                    canvas.drawLine(paddingLine, 0, getWidth() - paddingLine, 0, mPaint);
                    canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
                    break;
                case MEDIA:
                    canvas.drawLine(paddingLine, 0, getWidth() - paddingLine, 0, mPaint);
                    break;
                case RECT:
                    canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
                    break;
                case BASELINE:
                    canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
                    break;
            }
        }
    }

    public enum CellStyle {
        BASELINE(5), TOP(4), BOTTOM(1), MEDIA(2), RECT(3), NONE(0),NOPADDING(6);

        /**
         * Holds the same number that valueOf(int) maps to each constant.
         */
        int weight;

        CellStyle(int weight) {
            this.weight = weight;
        }

        CellStyle() {
        }

        /**
         * Overloads the enum's generated valueOf(String) with a lookup by attribute number.
         */
        public static CellStyle valueOf(int style) {
            CellStyle lineStyle;
            switch (style) {
                case 1:
                    lineStyle = BOTTOM;
                    break;
                case 2:
                    lineStyle = MEDIA;
                    break;
                case 3:
                    lineStyle = RECT;
                    break;
                case 4:
                    lineStyle = TOP;
                    break;
                case 5:
                    lineStyle = BASELINE;
                    break;
                case 6:
                    lineStyle = NOPADDING;
                    break;
                default:
                    lineStyle = NONE;
            }
            return lineStyle;
        }
    }
}
