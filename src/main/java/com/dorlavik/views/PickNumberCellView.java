/*
 * A numeric stepper cell: a label, an input field holding a count, and minus and plus buttons that
 * change the count by one. The count lives only as text in the input. getNumber parses that text,
 * and setNumber writes it back and enables the minus button only while the count is above 1.
 * initView makes this view the click listener of both buttons, and onClick sends each tap to minus
 * or plus, so taps, typing and callers all work on the same text.
 */
package com.dorlavik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CommonUtil;

public class PickNumberCellView extends CellView implements View.OnClickListener {

	private TextView mTxtDes;
	private EditText mEdtInput;
	private ImageButton mIBtnMinus;
	private ImageButton mIBtnPlus;

	public PickNumberCellView(Context context) {
		super(context);
	}

	public PickNumberCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickNumberCellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PickNumberCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int contentView() {
		return R.layout.cell_picknumber;
	}

	@Override
	protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		mTxtDes = (TextView) findViewById(R.id.picknumber_txt_des);
		mIBtnMinus = (ImageButton) findViewById(R.id.minus);
		mIBtnPlus = (ImageButton) findViewById(R.id.plus);
		mEdtInput = (EditText) findViewById(R.id.input);

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PickNumberCellView, defStyleAttr, defStyleRes);

		// Index 6 of the styleable array is the label; an empty or absent value keeps whatever
		// text the layout set.
		CharSequence describe = typedArray.getText(6);
		if (!TextUtils.isEmpty(describe))
			mTxtDes.setText(describe);

		// A missing attribute makes getString return null. Integer.parseInt throws
		// NumberFormatException for null just as for non-numeric text, so in either case the count
		// starts at 1.
		try {
			int number = Integer.parseInt(typedArray.getString(0));
			setNumber(number);
		} catch (NumberFormatException e) {
			setNumber(1);
		}

		mEdtInput.setHint(typedArray.getText(1));

		if (cellStyle == CellStyle.NONE)
			setBackgroundColor(Color.TRANSPARENT);
		typedArray.recycle();
		
		mEdtInput.clearFocus();

		mIBtnPlus.setOnClickListener(this);
		mIBtnMinus.setOnClickListener(this);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		mEdtInput.addTextChangedListener(watcher);
	}

	@Override
	public void setShowView(int hint, int res) {
		mTxtDes.setText(res);
		mEdtInput.setHint(hint);
	}

	public void setShowView(int des) {
		mTxtDes.setText(des);
	}

	public void setShowView(String des) {
		mTxtDes.setText(des);
	}

	/**
	 * Values of 1 or less, including 0 and negatives, disable minus; for example setNumber(2)
	 * enables it and setNumber(1) disables it. The text is rewritten on every call, so watchers
	 * added through addTextChangedListener fire each time.
	 */
	public void setNumber(int smbNumber) {
		if (smbNumber <= 1 && mIBtnMinus.isEnabled())
			mIBtnMinus.setEnabled(false);
		else if (smbNumber > 1 && !mIBtnMinus.isEnabled())
			mIBtnMinus.setEnabled(true);
		mEdtInput.setText(smbNumber + "");
	}

	public void minus() {
		int number = getNumber();
		// Minus stops at 1: with 1 in the field nothing changes and the keyboard call is skipped.
		if (number > 1) {
			number--;
			setNumber(number);
			CommonUtil.controlKeyBoard(mEdtInput, true);
		}
	}

	public void plus() {
		int number = getNumber();
		// Plus has no upper limit; it adds one to whatever getNumber returns.
		number++;
		setNumber(number);
		CommonUtil.controlKeyBoard(mEdtInput, true);
	}

	/**
	 * Text that does not parse as an int, such as an empty field, is rewritten to 1 and 1 is
	 * returned, so reading the value can change the field and fire its watchers.
	 */
	public int getNumber() {
		int number = 1;
		try {
			number = Integer.parseInt(mEdtInput.getText().toString());
		} catch (NumberFormatException e) {
			setNumber(1);
		}
		return number;
	}

	/**
	 * Only shows errorText on the input's error indicator; focus is not requested.
	 */
	public void setFocus(String errorText) {
		mEdtInput.setError(errorText);
	}

	public void setNumberEnable(boolean enable) {
		mEdtInput.setEnabled(enable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minus:
			minus();
			break;
		case R.id.plus:
			plus();
			break;
		default:
			break;
		}
	}
}
