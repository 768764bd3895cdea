/*
 * A labelled drop-down cell whose label and Spinner are created in code in contentView and then
 * set up in initView from attributes. Entries are strings of an id and a display name joined by a
 * separator, ':' by default. The private BankAdapter splits them so the list shows names, while
 * getItem, and so the Spinner's selected item, is the id. The setCellData overloads replace the
 * label and the adapter together, and getCurrentData and getCustomCellData read the selection
 * back.
 */
package com.dorlavik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CommonUtil;

import java.util.List;

public class SpinnerCellView extends CellView {

	private TextView mTxtDes;
	private Spinner mSpinner;

	public SpinnerCellView(Context context) {
		super(context);
	}

	public SpinnerCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpinnerCellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SpinnerCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initAttr(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initAttr(attrs, defStyleAttr, defStyleRes);
		// After the base attributes are applied, top and bottom padding are cleared and left and
		// right padding are kept.
		setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
	}

	@Override
	protected int contentView() {
		// Builds the label and spinner in code instead of inflating a layout
		mTxtDes = new TextView(getContext());
		mTxtDes.setMinEms(4);
		mTxtDes.setId(R.id.cell_describe);
		RelativeLayout.LayoutParams mDesParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDesParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mTxtDes.setLayoutParams(mDesParams);

		mSpinner = new Spinner(getContext());
		RelativeLayout.LayoutParams mSpinnerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Placement relies on the label id set above, and MATCH_PARENT lets the spinner take the
		// remaining width.
		mSpinnerLayout.addRule(RelativeLayout.RIGHT_OF, R.id.cell_describe);
		mSpinner.setLayoutParams(mSpinnerLayout);

		addView(mTxtDes);
		addView(mSpinner);
		return 0;
	}

	@Override
	protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SpinnerCellView, defStyleAttr, defStyleRes);

		// Unlike PreferenceCellView, an ems value of 0 is ignored here; -1 is the default when the
		// attribute is absent.
		int ems = typedArray.getInt(0, -1);
		if (ems > 0)
			mTxtDes.setEms(ems);

		mTxtDes.setText(typedArray.getText(1));

		mSpinner.setPrompt(typedArray.getText(2));
		// Without an entries attribute, R.array.choose is used, and its entries are split on ':'.
		int entity = typedArray.getResourceId(3, R.array.choose);
		mSpinner.setAdapter(new BankAdapter(getContext(), getResources().getTextArray(entity), ":"));
		typedArray.recycle();
	}

	public Spinner getSpinner() {
		return mSpinner;
	}

	public void setPromptId(int promtid) {
		mSpinner.setPromptId(promtid);
	}

	/**
	 * The selected item is the id part of an entry, and the literal "null" maps to null. The
	 * String cast holds only for adapters whose items are Strings.
	 */
	public String getCurrentData() {
		return "null".equals(mSpinner.getSelectedItem()) ? null : (String) mSpinner.getSelectedItem();
	}

	public void setCellData(int desID, String[] spinnerdata, String split) {
		mTxtDes.setText(desID);
		mSpinner.setAdapter(new BankAdapter(getContext(), spinnerdata, split));
	}

	public void setCellData(int desID, String[] spinnerdata) {
		setCellData(desID, spinnerdata, ":");
	}

	/**
	 * Has the same effect as setOnItemSelectedListener; the Spinner keeps one listener, so the
	 * later call wins.
	 */
	public void setCellDataListener(AdapterView.OnItemSelectedListener listener) {
		mSpinner.setOnItemSelectedListener(listener);
	}

	public void setCellData(String desStr, String[] spinnerdata, String split) {
		mTxtDes.setText(desStr);
		mSpinner.setAdapter(new BankAdapter(getContext(), spinnerdata, split));
	}

	public void setCellData(String desStr, List<String> spinnerdata) {
		mTxtDes.setText(desStr);
		mSpinner.setAdapter(new BankAdapter(getContext(), spinnerdata, ":"));
	}

	public void setCellData(String desStr, String[] spinnerdata) {
		setCellData(desStr, spinnerdata, ":");
	}

	public void setCellData(int desID, List<String> spinnerdata, String split) {
		mTxtDes.setText(desID);
		mSpinner.setAdapter(new BankAdapter(getContext(), spinnerdata, split));
	}

	public void setCellData(int desID, List<String> spinnerdata) {
		setCellData(desID, spinnerdata, ":");
	}

	/**
	 * A custom adapter bypasses BankAdapter, so the String cast in getCurrentData holds only if
	 * its items are Strings; getCustomCellData returns the item unchanged.
	 */
	public void setCellData(int desID, BaseAdapter adapter) {
		mTxtDes.setText(desID);
		mSpinner.setAdapter(adapter);
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		mSpinner.setOnItemSelectedListener(onItemSelectedListener);
	}

	public void setSpinnerEnable(boolean enable) {
		mSpinner.setEnabled(enable);
	}

	public Object getCustomCellData() {
		return mSpinner.getSelectedItem();
	}

	/**
	 * Holds parallel arrays: names are shown and ids are returned by getItem. A null source leaves
	 * both arrays null and getCount at 0.
	 */
	private class BankAdapter extends BaseAdapter {

		Context context;
		String[] mBankNames;
		String[] mBankIDs;
		int padding = 0;

		public BankAdapter(Context cnt, List<String> mBanks, String split) {
			context = cnt;
			// 12 times the factor from CommonUtil.getDensity, truncated to int.
			padding = (int) (12 * CommonUtil.getDensity(context));
			if (mBanks != null) {
				int lenth = mBanks.size();
				mBankNames = new String[lenth];
				mBankIDs = new String[lenth];
				for (int i = 0; i < lenth; i++) {
					// split treats the separator as a regular expression and drops trailing empty
					// parts. For example, "01:Cash" gives id 01 and name Cash, and "01:A:B" gives
					// name A. Both "01" and "01:" give one part and so get the name UnKnow.
					String[] bank = mBanks.get(i).split(split);
					if (bank.length == 1) {
						mBankIDs[i] = bank[0];
						mBankNames[i] = "UnKnow";
					} else {
						mBankNames[i] = bank[1];
						mBankIDs[i] = bank[0];
					}
				}
			}
		}

		public BankAdapter(Context cnt, CharSequence[] mBanks, String split) {
			context = cnt;
			padding = (int) (12 * CommonUtil.getDensity(context));
			if (mBanks != null) {
				int lenth = mBanks.length;
				mBankNames = new String[lenth];
				mBankIDs = new String[lenth];
				for (int i = 0; i < lenth; i++) {
					String[] bank = mBanks[i].toString().split(split);
					if (bank.length == 1) {
						mBankIDs[i] = bank[0];
						mBankNames[i] = "UnKnow";
					} else {
						mBankNames[i] = bank[1];
						mBankIDs[i] = bank[0];
					}
				}
			}
		}

		@Override
		public int getCount() {
			return mBankNames == null ? 0 : mBankNames.length;
		}

		@Override
		public Object getItem(int position) {
			return mBankIDs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused. Padding (left, top and bottom, none on the right) is set only when
			// a new TextView is created, while every call sets the name.
			if (convertView == null) {
				convertView = new TextView(context);
				((TextView) convertView).setSingleLine(true);
				convertView.setPadding(padding, padding, 0, padding);
			}
			((TextView) convertView).setText(mBankNames[position]);
			return convertView;
		}
	}
}
