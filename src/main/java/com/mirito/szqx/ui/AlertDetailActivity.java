/*
 * Shows one weather alert passed in the launching intent under the "alert" extra. The title is the
 * category, with the district in parentheses when one is present. The body shows the send time, an
 * alert image loaded through StationCache, and the content rendered from HTML. Without the extra,
 * the bare layout is shown.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.WeatherAlert;

public class AlertDetailActivity extends BaseTitleActivity {
	
	private TextView summaryView;
	private TextView contentView;
	private ImageView     iconView;
	
	private void initViews() {
		contentView = (TextView) findViewById(R.id.alert_content);
		summaryView = (TextView) findViewById(R.id.alert_summary);
		iconView    = (ImageView) findViewById(R.id.alert_image);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.alert_detail);
       
        Intent intent = getIntent();
        // The cast assumes the extra is a serialized WeatherAlert; any other type throws
        // ClassCastException.
        WeatherAlert alert = (WeatherAlert) intent.getSerializableExtra("alert");
        if (alert != null) {
	        String category = alert.getCategory();
	        if(StringUtil.isNotEmpty(alert.getDistrict())){
	        	category = category+"("+alert.getDistrict()+")";
	        }
	        setTitleText(category);
	        
	        // Views are looked up only once an alert is known to exist, so with no alert the view
	        // fields stay null.
	        initViews();
	        
	        summaryView.setText(alert.getSendDatetime());
	        iconView.setImageDrawable(StationCache.loadDrawable(this, alert.getAlertImage()));
	        if (StringUtil.isNotEmpty(alert.getSendContent())) {
	        	// The content is parsed as HTML, so its tags are rendered rather than shown as
	        	// text; empty content leaves the view as laid out.
	        	contentView.setText(Html.fromHtml(alert.getSendContent()));
	        }
        }
    }

}
