/*
 * Activity that loads the URL given in the "url" intent extra into a WebView, with a progress bar
 * shown while the page loads.
 */
package com.ixnelio.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixnelio.framework.R;

/**
 * Shows the page at the "url" extra.
 */
public class WebBrowserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_web_browser_activity);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.webbrowser_proress);
		WebView webView = (WebView) findViewById(R.id.webbrowser_webview);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar is hidden once progress reaches 100 and shown again as soon as a new
				// load reports less.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
