/*
 * Keeps the activity's page progress bar visible from the start of each page load until that page
 * finishes.
 */
package com.mirito.szqx.ui.gis;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class GisCityWebViewClient extends WebViewClient{
  
  final GisCityActivity activity;

  GisCityWebViewClient(GisCityActivity activity){
    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The bar is hidden with GONE, so it also frees its layout space.
    activity.pageProgressBar.setVisibility(ProgressBar.GONE);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    activity.pageProgressBar.setVisibility(ProgressBar.VISIBLE);

  }
}
