package com.mirito.szqx.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.microblog.AccessToken;
import com.microblog.AppConfig;
import com.microblog.TokenStore;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;

/**
 * Login activity
 * 
 */
public class WeiboLoginActivity extends BaseFragmentActivity {

    final String TAG = getClass().getSimpleName();
    
    private WebView webView;
    ProgressBar progressBar;
    WebViewClient webViewClient = new LoginWebViewClient(this);
    
    /**
     * Parse URL parameters
     * 
     * @param query the URL query string(e.g. uid=12345&access_token=abc)
     * @return Bundle object contains parameters
     */
    public static Bundle parseParams(String query) {
        // Pairs are split on '&' and then '=', and text after a second '=' is dropped: "a=b=c"
        // stores a→b. A pair without a value, such as "a" or "a=", stores a→"". A repeated key keeps
        // its last value, and a null query gives an empty bundle.
        Bundle bundle = new Bundle();
        if (query != null) {
            String[] paramArray = query.split("&");
            for (String param : paramArray) {
                String[] val = param.split("=");
                bundle.putString(URLDecoder.decode(val[0]), val.length > 1 ? URLDecoder.decode(val[1]) : "");
            }
            return bundle;
        } else {
            return bundle;
        }
    }

    /**
     * Parse URL parameters from both the query and the fragment
     * 
     * @param url redirect URL; its custom scheme is replaced by http before parsing
     * @return Bundle object contains parameters, empty if the URL is malformed
     */
    public static Bundle parseUrlParams(String url) {
        // Every occurrence of that scheme text is replaced so java.net.URL can parse it. A URL
        // that still fails to parse yields an empty bundle.
        String urlParam = url.replace("weiboconnect", "http");
        Bundle param;
        try {
            URL u = new URL(urlParam);
            param = parseParams(u.getQuery());
            // With response_type=token the token comes back in the fragment. Fragment values
            // override query values that share a key.
            param.putAll(parseParams(u.getRef()));
        } catch (MalformedURLException e) {
            param = new Bundle();
        }
        return param;
    }

    /**
     * Stores a token only when both access_token and expires_in are present.
     */
    final void saveToken(String url) {
        Bundle bundle = parseUrlParams(url);
        String token = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        // Logs whether a token arrived, not its value.
        Log.e("TAKON", "Access token received: " + (token != null) + " expires_in: " + expiresIn);
        if (token != null && expiresIn != null) {
        	long time = Long.parseLong(expiresIn);
        	// expires_in is in seconds and becomes an absolute time in milliseconds: 3600 gives
        	// now plus 3,600,000.
        	long expiresTime = time * 1000 + Calendar.getInstance().getTimeInMillis();
        	AccessToken t = new AccessToken(url);
        	t.setToken(token);
        	t.setExpiresTime(expiresTime);
        	TokenStore.save(t, this);
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.weibo_login);
        showTitle(R.string.page_title_wb_login);
        
        webView = (WebView)findViewById(R.id.login_webview);
        progressBar = (ProgressBar)findViewById(R.id.login_progress);
        
        WebSettings settings = webView.getSettings();
        // The authorization page needs JavaScript.
        settings.setJavaScriptEnabled(true);
        try {
            String url = WeatherApi.serverUrl("https://api.weibo.com/oauth2/authorize?display=mobile&client_id="
                    + AppConfig.CLIENT_ID + "&redirect_uri=http://www.weather.example&response_type=token");
            webView.loadUrl(url);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }

        webView.setWebViewClient(webViewClient);

        WebChromeClient chromeClient = new LoginChromeClient(this);
        webView.setWebChromeClient(chromeClient);

    }
}
