/*
 * Handles a pick in ReportFragment's upload choice dialog. It either starts UploadActivity for a
 * result, with a title extra and a request code for each item, or sends a user who has no saved
 * phone to login.
 */
package com.mirito.szqx.ui.report;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.PrefUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.ui.UserLoginActivity;

class UploadChoiceListener implements android.content.DialogInterface.OnClickListener {

	final ReportFragment owner;

	UploadChoiceListener(ReportFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 needs a saved user phone and sends users without one to login. Item 1 skips that
		// check. The request codes 1 and 2 decide which page ReportFragment reloads afterwards.
		switch (which) {
		case 0:
			try {
				if (TextUtils.isEmpty(PrefUtils.getString(owner.getActivity(), "user_phone"))) {
					Intent intent = new Intent(owner.getActivity(), UserLoginActivity.class);
					owner.startActivity(intent);
				} else {
					Intent intent = new Intent(owner.getActivity(), com.mirito.szqx.ui.report.UploadActivity.class);
					// Here the title extra is an int string resource id, while item 1 puts literal
					// text, so the extra's type differs between the two items.
					intent.putExtra("baozai_title", R.string.baozai);
					owner.startActivityForResult(intent, 1);
				}
			} catch (Exception e) {
				// Any exception while building or starting the intent is logged, and the tap does
				// nothing more.
				Logger.error(owner.tag, "", e);
			}
			break;
		case 1:
			// This branch has no try, so an exception here is not caught.
			Intent intent = new Intent(owner.getActivity(), com.mirito.szqx.ui.report.UploadActivity.class);
			intent.putExtra("baozai_title", "随手拍");
			owner.startActivityForResult(intent, 2);
			break;
		default:
			// The dialog has no other items to handle.
			break;
		}
	}
}
