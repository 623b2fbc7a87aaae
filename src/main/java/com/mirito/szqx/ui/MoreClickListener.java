/*
 * Routes taps on the More screen's buttons by view id to an activity. The about button opens a web
 * page built through WeatherApi.serverUrl. The service button opens DescActivity on a bundled
 * asset page with a localized title. The feedback and settings buttons open their own screens.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.ixnelio.framework.ui.WebBrowserActivity;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;

class MoreClickListener implements View.OnClickListener {
    
    final MoreFragment fragment;
    
    MoreClickListener(MoreFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch(v.getId()){
            case R.id.btn_about:
                intent = new Intent(fragment.getActivity(), WebBrowserActivity.class);
                intent.putExtra("url", WeatherApi.serverUrl("http://service.example:5555/app/Resources/about/about2_1_iPhone.html"));
                break;
            case R.id.btn_service:
                intent = new Intent(fragment.getActivity(), DescActivity.class);
                intent.putExtra("TITLE", fragment.getString(R.string.servicenumber));
                intent.putExtra("URL", "file:///android_asset/service.html");
                break;
            case R.id.btn_feedback:
                intent = new Intent(fragment.getActivity(), FeedbackActivity.class);
                break;
            case R.id.btn_settings:
                intent = new Intent(fragment.getActivity(), SettingsActivity.class);
                break;
        }
        // Any other id, such as the version button that MoreFragment also wires here, leaves
        // intent null, so the tap does nothing.
        if(intent != null){
            fragment.startActivity(intent);
        }
    }
}
