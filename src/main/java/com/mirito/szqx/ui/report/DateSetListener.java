/*
 * Writes the date picked in a DatePickerDialog into UploadActivity's date field as year-month-day
 * text.
 */
package com.mirito.szqx.ui.report;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final UploadActivity activity;
	
	DateSetListener(UploadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months run 0 to 11, hence the +1; no zero padding, so one-digit months and
		// days stay one digit.
		String dateText = String.format("%d-%d-%d", year, (monthOfYear + 1), dayOfMonth);
		activity.dateEdit.setText(dateText);
	}
}
