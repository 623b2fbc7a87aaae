/*
 * Shows the image at the "URL" extra in a zoomable WebView by wrapping it in a one-element HTML
 * page. It reuses the cloud_show layout and the same title as the cloud viewer.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;

public class ImageShowActivity extends BaseTitleActivity {

    /**添加Logger信息*/
    private final String TAG = this.getClass().getSimpleName();
    
    RelativeLayout container;

    private void loadImage(String url){
    	WebView webview = (WebView)findViewById(R.id.news_webview);
    	WebSettings webSetting = webview.getSettings();
    	webSetting.setBuiltInZoomControls(true);
    	webSetting.setSupportZoom(true);
    	// Cached copies are preferred even when stale; the network is used only when nothing is
    	// cached.
    	webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	// A url of "a.png" produces <html><body><img src='a.png'/></body></html>; the value is
    	// inserted as it is, without escaping.
    	String forBody = "<html><body><img src='"+ url +"'/></body></html>";
    	Logger.debug(TAG, forBody);
    	// A null MIME type makes loadDataWithBaseURL fall back to text/html.
    	webview.loadDataWithBaseURL(null, forBody, null,"utf-8",null);
    	webview.setWebViewClient(new WebViewClient() {
    		public void onPageFinished(WebView view, String url) {
    			super.onPageFinished(view, url); 
    		}
    	});
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cloud_show);
        
        setTitleText("大图浏览");

        container = (RelativeLayout) findViewById(R.id.news_frame); 
        String url = getIntent().getStringExtra("URL");
        loadImage(url);    
    }
    
}
