/*
 * Acts on the entry picked from a timeline status's long-press dialog. Items 0 and 5 open the
 * writer with the whole status and OPERATION 1, and they differ only in FLAG. Item 1 opens the
 * writer for a comment by STATUS_ID with OPERATION 3, and item 2 toggles the favorite on a
 * FavoriteStatusThread. Any other index does nothing.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixnelio.framework.log.Logger;
import com.microblog.TokenStore;
import com.microblog.WeiboClient;
import com.microblog.model.Status;

class StatusMenuClickListener implements DialogInterface.OnClickListener {
		final StatusItemLongClickListener longClickListener;

		StatusMenuClickListener(StatusItemLongClickListener longClickListener,
				Status status, long id) {
			this.longClickListener = longClickListener;
			this.status = status;
			// Only the status's own id is used for the favorite and comment calls.
			this.statusId = status.getId();
		}

		private final Status status;
		private final long statusId;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Logger.debug(WeiboListFragment.TAG, "You Select " + which);
			switch (which) {
			case 0: //转发
			{
				Intent intent = new Intent(longClickListener.fragment.getActivity(),
						WeiboWriteActivity.class);
				intent.putExtra("STATUS", status);
				intent.putExtra("OPERATION",
						1);
				intent.putExtra("FLAG",
						1);
				longClickListener.fragment.startActivity(intent);
				break;
			}
			case 1: //评论
			{
				Intent intent = new Intent(longClickListener.fragment.getActivity(),
						WeiboWriteActivity.class);
				intent.putExtra("STATUS_ID", statusId);
				intent.putExtra("OPERATION",
						3);
				longClickListener.fragment.startActivity(intent);
				break;
			}
			case 2: // 收藏
			{
				// Without a stored authorization the login screen opens instead, and no progress
				// dialog is shown.
				if (TokenStore.isAuthorized(longClickListener.fragment.getActivity())) {
					longClickListener.fragment.showDefaultProgress();
					WeiboClient api = WeiboClient
							.getInstance();
					// The flag is read here on the UI thread and decides whether the thread adds
					// or removes. The progress dialog stays up until StatusToastRunnable dismisses
					// it.
					boolean favorited = status.isFavorited();
					FavoriteStatusThread t = new FavoriteStatusThread(this, favorited,
							status, api, statusId);
					t.start();
				} else {
					longClickListener.fragment.gotoLogin();
				}
				break;
			}
			// Indexes 3 and 4 fall through to default and do nothing.
			case 5:
			{
				Intent intent = new Intent(longClickListener.fragment.getActivity(),
						WeiboWriteActivity.class);
				intent.putExtra("STATUS", status);
				intent.putExtra("OPERATION",
						1);
				intent.putExtra("FLAG", 2);
				longClickListener.fragment.startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	}
