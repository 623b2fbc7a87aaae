/*
 * Watches the login WebView. Any URL that contains access_token is handed to the activity to save,
 * and the login screen then finishes. Other links clicked in the page open in an external viewer,
 * and the progress bar is shown and hidden as pages start and finish.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnelio.framework.log.Logger;

class LoginWebViewClient extends WebViewClient {
		final WeiboLoginActivity activity;

		LoginWebViewClient(WeiboLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// the redirect URL carries the access token, so it is not logged in full
			String logUrl = url.indexOf("access_token") != -1 ? "(token redirect)" : url;
			Logger.info("WebViewActivity","-------------onPageStarted----------------"+logUrl);
			activity.progressBar.setVisibility(View.VISIBLE);
			if (url.indexOf("access_token") != -1) {
				activity.saveToken(url);
				// Stopping the load keeps the redirect page from being fetched once the token has
				// been taken from its URL.
				view.stopLoading();
				activity.finish();
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try{
			if (url.indexOf("access_token") != -1) {
				activity.saveToken(url);
				activity.finish();
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			}
			}catch (Exception e) {
				Logger.error(BaseTitleActivity.TAG, e.getMessage(), e);
			}
			// Returning true keeps the WebView from loading any clicked URL itself. A failure to
			// save or to start a viewer is only logged.
			return true;
		}
	}
