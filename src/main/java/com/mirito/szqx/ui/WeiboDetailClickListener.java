/*
 * Routes taps on the status detail screen by view id. Retweet targets open the writer with the
 * whole status, and the relay button opens it with only the id. Comments and favorites first check
 * for a stored authorization and otherwise open login. The avatar opens an image viewer.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.R;
import com.microblog.TokenStore;
import com.microblog.WeiboClient;

class WeiboDetailClickListener implements View.OnClickListener {
		final WeiboDetailActivity activity;
		WeiboDetailClickListener(WeiboDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both ids share the same retweet intent: OPERATION 1 and FLAG 1, with the status
			// itself as an extra.
			case R.id.detail_retweet_view:
			case R.id.wb_retweet_btn: {
				Intent intent = new Intent(activity, WeiboWriteActivity.class);
				intent.putExtra("STATUS", activity.status);
				intent.putExtra("OPERATION",
						1);
				intent.putExtra("FLAG",
						1);
				activity.startActivity(intent);
				break;
			}
			case R.id.status_detail_relay_button: {
				Intent intent = new Intent(activity, WeiboWriteActivity.class);
				intent.putExtra("STATUS_ID", activity.status.getId());
				intent.putExtra("OPERATION",
						3);
				activity.startActivity(intent);
				break;
			}
			case R.id.wb_comment_btn: {
				if (TokenStore.isAuthorized(activity)) {
					Intent intent = new Intent();
					intent.setClass(activity, WeiboCommentsActivity.class);
					intent.putExtra("STATUS_ID", activity.status.getId());
					activity.startActivity(intent);
				} else {
					activity.openLogin();
				}
				break;
			}
			case R.id.status_detail_collection_button: {
				if (TokenStore.isAuthorized(activity)) {
					// The progress shown here is closed by ToastRunnable once FavoriteThread
					// reports back.
					activity.showProgress();
					WeiboClient api = WeiboClient
							.getInstance();
					// The current flag picks add or remove: true makes the thread call
					// destroyFavorite, false makes it call createFavorite.
					boolean favorited = activity.status.isFavorited();
					FavoriteThread t = new FavoriteThread(this, favorited, api);
					t.start();
				} else {
					activity.openLogin();
				}
				break;
			}
			case R.id.wb_avatar: {
				Intent intent = new Intent(activity, ImageShowActivity.class);
				// Passes the status's getImageUrl() value to the viewer under the URL key.
				intent.putExtra("URL", activity.status.getImageUrl());
				activity.startActivity(intent);
				break;
			}
			default:
				break;
			}
		}

	}
