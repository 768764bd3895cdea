/*
 * A cell of three text views, two name lines and a content line, bound from cell_sign in initView
 * and filled from the attribute set. Afterwards callers can change the content text, its size, and
 * the mTxtName text.
 */
package com.dorlavik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.fenterio.merchant.R;

public class SignCellView extends CellView {

	private TextView mTxtForginName;
	private TextView mTxtName;
	private TextView mTxtContent;

	public SignCellView(Context context) {
		super(context);
	}

	public SignCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SignCellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SignCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int contentView() {
		return R.layout.cell_sign;
	}

	@Override
	protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		mTxtForginName = (TextView) findViewById(R.id.sign_txt_forginName);
		mTxtName = (TextView) findViewById(R.id.sign_txt_name);
		mTxtContent = (TextView) findViewById(R.id.sign_txt_content);

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SignCellView, defStyleAttr, defStyleRes);
		mTxtForginName.setText(typedArray.getText(3));
		mTxtName.setText(typedArray.getText(2));
		// Index 0 is a dimension in pixels. A value of 0 or an absent attribute keeps the layout's
		// size, and a positive value is applied in px, so no further scaling occurs.
		int size = typedArray.getDimensionPixelSize(0, 0);
		if (size > 0)
			mTxtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mTxtContent.setText(typedArray.getText(1));
		typedArray.recycle();
	}

	/**
	 * TextView.setTextSize(float) treats the size as scaled sp, unlike the px unit used for the
	 * attribute in initView.
	 */
	public void setContentSize(float size) {
		mTxtContent.setTextSize(size);
	}

	public void setContent(String txt_Content) {
		mTxtContent.setText(txt_Content);
	}

	public void setContent(String dec, String content) {
		mTxtName.setText(dec);
		mTxtContent.setText(content);
	}
}
