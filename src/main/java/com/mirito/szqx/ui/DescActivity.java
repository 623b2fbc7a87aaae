/*
 * Shows the web page named by the "URL" intent extra in a WebView with a transparent background,
 * titled by the optional "TITLE" extra.
 */
package com.mirito.szqx.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mirito.szqx.R;

public class DescActivity extends BaseTitleActivity {

	private WebView webView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.webview);
        
        String title = getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("URL");
        
        if(title != null)
        	setTitleText(title);
        
        webView = (WebView)findViewById(R.id.webview);
        // On API 11 and later the view is switched to software rendering before the transparent
        // background is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
        	webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url);
        
	}
	
}
