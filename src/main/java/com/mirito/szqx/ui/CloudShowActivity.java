/*
 * Shows the image named by the "URL" intent extra in a zoomable WebView by filling in the
 * CloudPic.html asset template. {NEWS_CONTENT} receives the URL and {NEWS_CONTENT1} a bundled
 * cover image path. If reading the asset or filling the template fails, the error is logged and
 * the WebView stays empty.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;

import java.io.InputStream;

public class CloudShowActivity extends BaseTitleActivity {

    /**添加Logger信息*/
    private final String TAG = this.getClass().getSimpleName();
    
    RelativeLayout container;

    private void loadContent(String url){
    	WebView webview = (WebView)findViewById(R.id.news_webview);
    	WebSettings webSetting = webview.getSettings();
    	webSetting.setBuiltInZoomControls(true);
    	webSetting.setSupportZoom(true);
    	// Cached copies are used even when stale; the network is used only when nothing is cached.
    	webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	try {
    		InputStream inputData = this.getResources().getAssets()
    				.open("CloudPic.html");
    		String result = StringUtil.streamToString(inputData);
    		// replace is literal, and the two placeholders don't collide because "{NEWS_CONTENT}"
    		// is not a substring of "{NEWS_CONTENT1}". A null url makes replace throw
    		// NullPointerException, which the catch logs.
    		result = result.replace("{NEWS_CONTENT}", url);
    		result = result.replace("{NEWS_CONTENT1}", "file:///android_asset/yuntucover.png");
    		// The page is loaded from a string with a null base URL; the cover image is referenced
    		// by its absolute android_asset path.
    		webview.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
    		// The client's onPageFinished only calls the default, so it adds no behaviour of its
    		// own.
    		webview.setWebViewClient(new WebViewClient() {
    			public void onPageFinished(WebView view, String url) {
    				super.onPageFinished(view, url); 

    			}
    		});
    	} catch (Exception e) {
    		Logger.error(TAG, e.getMessage(), e);
    	}
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cloud_show);
        
        setTitleText("大图浏览");

        container = (RelativeLayout) findViewById(R.id.news_frame); 
        String url = getIntent().getStringExtra("URL");
        loadContent(url);    
    }
    
}
