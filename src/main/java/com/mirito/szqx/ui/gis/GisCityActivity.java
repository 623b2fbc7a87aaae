/*
 * Shows a web page for the station passed in the "extra_city" intent extra. CityLinkTask fetches
 * the page's link and loads it into webView, and GisCityWebViewClient shows pageProgressBar while
 * a page loads. The two views are package-private because those helpers use them directly.
 */
package com.mirito.szqx.ui.gis;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mirito.szqx.R;
import com.mirito.szqx.model.Station;
import com.mirito.szqx.ui.BaseTitleActivity;

public class GisCityActivity extends BaseTitleActivity {

  static final String TAG = GisCityActivity.class.getSimpleName();

  WebView webView;
  ProgressBar pageProgressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.city_layout);
    showTitle(R.string.city_title);

    webView = (WebView) findViewById(R.id.webView1);
    pageProgressBar = (ProgressBar) findViewById(R.id.progressBar3);
    webView.setWebViewClient(new GisCityWebViewClient(this));

    Station city = (Station) getIntent().getSerializableExtra("extra_city");
    // Without the extra, no task runs and the WebView stays empty.
    if (city != null) {
      new CityLinkTask(this, city.getStationId()).execute();
    }

  }
}
