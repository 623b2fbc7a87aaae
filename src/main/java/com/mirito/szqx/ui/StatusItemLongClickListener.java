/*
 * Opens an options dialog for a long-pressed timeline row. The menu array is chosen by whether the
 * status is already a favorite, and the picked entry goes to a StatusMenuClickListener.
 */
package com.mirito.szqx.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.microblog.model.Status;

class StatusItemLongClickListener implements AdapterView.OnItemLongClickListener {
		final WeiboListFragment fragment;
		StatusItemLongClickListener(WeiboListFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Logger.debug(WeiboListFragment.TAG, "Retweet ID: " + id);
			// Uses the same one-off mapping as a tap: position 1 is statuses index 0.
			Status status = (Status) fragment.statuses
					.get(position - 1);
			int menuItems = status.isFavorited() ? R.array.menu_status_cancel_select : R.array.menu_status_select;
			new AlertDialog.Builder(fragment.getActivity()).setItems(
					menuItems,
					new StatusMenuClickListener(this, status, id)).show();
			// Returning true consumes the long press, so the list does not treat it as a regular
			// tap.
			return true;
		}
	}
