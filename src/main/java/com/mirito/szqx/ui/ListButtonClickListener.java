package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.R;

class ListButtonClickListener implements View.OnClickListener {
		final WeiboListFragment fragment;
		ListButtonClickListener(WeiboListFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.list_reload_button: {
				// The host activity toggles its menu. A host without ActivityNavigator ignores
				// the tap, while the write button always opens an empty writer.
				if (fragment.listener != null) {
					fragment.listener.toggleMenu();
				}
				break;
			}
			case R.id.list_write_button: {
				Intent intent = new Intent(fragment.getActivity(),
						WeiboWriteActivity.class);
				fragment.startActivity(intent);
				break;
			}
			default:
				break;
			}
		}

	}
