/*
 * Keeps the writer's remaining-character counter current as the text changes. It counts down from
 * 140 and turns the number red once the text goes past that limit.
 */
package com.mirito.szqx.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher implements TextWatcher {

	final WeiboWriteActivity activity;

	CharCountWatcher(WeiboWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the changed range. For example, 150 characters gives
		// -10, which is shown in red.
		int number = 140 - activity.contentEdit.getText().length();
		activity.wordCountView.setText(String.valueOf(number));

		if (number < 0) {
			activity.wordCountView.setTextColor(Color.RED);
		} else {
			activity.wordCountView.setTextColor(Color.BLACK);
		}
	}

}
