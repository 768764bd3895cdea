/*
 * A label-and-value cell whose layout is chosen from an attribute and inflated directly into this
 * view. initView reads the attribute set once to choose cell_preference or cell_summary, binds the
 * icon, label and content views from it, and applies icon, colors, text, hint, width in ems and
 * gravity. Later setters change the label and content views, and setGravity is redirected to the
 * content text. Subclasses use the protected text views, as TimePickerCellView does with the
 * content.
 */
package com.dorlavik.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.merchant.R;

public class PreferenceCellView extends CellView {

	private ImageView mImgIcon;
	protected TextView mTxtDescribe;
	protected TextView mTxtContent;

	public PreferenceCellView(Context context) {
		super(context);
	}

	public PreferenceCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreferenceCellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PreferenceCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int contentView() {
		// Returns 0 because the layout is inflated in initView, where the attribute that picks it
		// has been read.
		return 0;
	}

	@Override
	protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceCellView, defStyleAttr, defStyleRes);
		// A local value, separate from the inherited cellStyle field: 0, the default, selects
		// cell_preference and any other value selects cell_summary.
		int cellStyle = typedArray.getInt(8, 0);
		int contentView = cellStyle == 0 ? R.layout.cell_preference : R.layout.cell_summary;

		LayoutInflater.from(getContext()).inflate(contentView, this, true);
		// mImgIndicator is an inherited field, filled from whichever layout was inflated.
		mImgIndicator = (ImageView) findViewById(R.id.cell_indicator);
		mImgIcon = (ImageView) findViewById(R.id.cell_icon);
		mTxtDescribe = (TextView) findViewById(R.id.cell_describe);
		mTxtContent = (TextView) findViewById(R.id.cell_content);

		// A null drawable leaves the icon as the layout defines it, because setIcon(Drawable)
		// ignores null.
		Drawable mDrawable = typedArray.getDrawable(2);
		setIcon(mDrawable);

		ColorStateList descolor = typedArray.getColorStateList(7);
		if (descolor != null) {
			mTxtDescribe.setTextColor(descolor);
		}
		mTxtDescribe.setText(typedArray.getText(6));
		// -1 marks an absent attribute; 0 and above are applied.
		int ems = typedArray.getInt(5, -1);
		if (ems > -1)
			mTxtDescribe.setEms(ems);

		// Gravity goes to the content text through the overridden setGravity below, not to the
		// cell itself.
		int gravity = typedArray.getInt(1, 0);
		setGravity(gravity);

		ColorStateList color = typedArray.getColorStateList(0);
		if (color != null) {
			mTxtContent.setTextColor(color);
		}
		mTxtContent.setText(typedArray.getText(3));
		mTxtContent.setHint(typedArray.getText(4));

		typedArray.recycle();
	}

	public void setDescribeText(String describe) {
		mTxtDescribe.setText(describe);
	}

	public void setDescribeAndTextHint(@StringRes int desRes, @StringRes int hint) {
		mTxtDescribe.setText(desRes);
		mTxtContent.setHint(hint);
	}

	public void setDescribeAndTextHint(String describe, @StringRes int hint) {
		mTxtDescribe.setText(describe);
		mTxtContent.setHint(hint);
	}

	public void setText(String text) {
		mTxtContent.setText(text);
	}

	public void setDescribeTextColor(int color) {
		mTxtDescribe.setTextColor(color);
	}

	public void setTextColor(int color) {
		mTxtContent.setTextColor(color);
	}

	public CharSequence getText() {
		return mTxtContent.getText();
	}

	@Override
	public void setGravity(int gravity) {
		mTxtContent.setGravity(gravity);
	}

	/**
	 * Unlike the Drawable overload, this always makes the icon visible.
	 */
	public void setIcon(int icon) {
		mImgIcon.setVisibility(View.VISIBLE);
		mImgIcon.setImageResource(icon);
	}

	public void setIcon(Drawable drawable) {
		if (drawable != null) {
			mImgIcon.setVisibility(View.VISIBLE);
			mImgIcon.setImageDrawable(drawable);
		}
	}
}
