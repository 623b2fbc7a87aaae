/*
 * Opens the detail screen for a tapped timeline row and passes the chosen Status as a serializable
 * extra under STATUS.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelio.framework.log.Logger;
import com.microblog.model.Status;

class StatusItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		final WeiboListFragment fragment;
		StatusItemClickListener(WeiboListFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Logger.debug(WeiboListFragment.TAG, "INDEX: " + position);
			// list positions are offset by one against the status list
			Status status = (Status) fragment.statuses.get(position - 1);
			// Position 1 maps to index 0, the first status. The whole Status object goes into the
			// Bundle, which putSerializable accepts because of the cast.
			Bundle bundle = new Bundle();
			bundle.putSerializable("STATUS",
					status);
			Intent intent = new Intent(fragment.getActivity(),
					WeiboDetailActivity.class);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
	}
