/*
 * Shows the login page's load progress in the window title and progress bar, and restores the
 * normal title when progress reaches 100.
 */
package com.mirito.szqx.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mirito.szqx.R;

class LoginChromeClient extends WebChromeClient {
		final WeiboLoginActivity activity;
		LoginChromeClient(WeiboLoginActivity activity) {
			this.activity = activity;
		}


		@Override
		public void onProgressChanged(WebView view, int progress) {

			activity.setTitle("请等待，加载中..." + progress + "%");
			// Scales the WebView's 0-100 progress to the window's 0-10000 range, so 50 becomes
			// 5000.
			activity.setProgress(progress * 100);
			if (progress == 100)
				activity.setTitle(R.string.login_webview);
		}
	}
