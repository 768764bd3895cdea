/*
 * A preference cell whose content holds a date as yyyy-MM-dd and which opens a date dialog when
 * tapped. initView adds the click listener after the base layout is set up. pickDate opens the
 * dialog at the date parsed from the content, or at today, and the dialog's callback formats the
 * chosen date back into the content through setText. The dialog is kept in a field so that a
 * showing one is closed before a new one opens.
 */
package com.dorlavik.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerCellView extends PreferenceCellView {

	private DatePickerDialog datePickerDialog;

	public TimePickerCellView(Context context) {
		super(context);
	}

	public TimePickerCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimePickerCellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TimePickerCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initView(attrs, defStyleAttr, defStyleRes);
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate();
			}
		});
	}

	/**
	 * Throws ParseException when the content is empty or not in yyyy-MM-dd form.
	 */
	private Date getTime() throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.parse(mTxtContent.getText().toString());
	}

	private void pickDate() {
		// Cancelling the showing dialog first leaves at most one dialog open from this cell.
		if (datePickerDialog != null && datePickerDialog.isShowing()) {
			datePickerDialog.cancel();
			datePickerDialog = null;
		}
		// If parsing fails, these keep today's date, which the dialog then opens on.
		Calendar today = Calendar.getInstance();
		int yearprev = today.get(Calendar.YEAR);
		int monthprev = today.get(Calendar.MONTH);
		int dayprev = today.get(Calendar.DAY_OF_MONTH);

		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(getTime());
			yearprev = calendar.get(Calendar.YEAR);
			monthprev = calendar.get(Calendar.MONTH);
			dayprev = calendar.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
		}

		// Calendar and DatePickerDialog both count months from 0, so month values pass between
		// them unchanged.
		datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Calendar.getInstance starts at the current time, so only the date fields are set
				// here; the yyyy-MM-dd format drops the time of day.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				setText(dateFormat.format(calendar.getTime()));
			}
		}, yearprev, monthprev, dayprev);
		datePickerDialog.show();
	}

}
