/*
 * Offers three statistics modes, and every choice finishes this screen. Sites opens the station
 * list. Maps returns to MainActivity with an area extra, which routes it to the rain and wind
 * slideshow. Cancel just closes.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mirito.szqx.R;

public class StatActivity extends BaseActivity {
	
	public static final String TAG = StatActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stat_mode);
	}
	
	public void onStatModeClick(View view) {
		switch(view.getId()) {
		case R.id.btn_stat_mode_sites:
			startActivity(new Intent(this, StatSiteListActivity.class));
			finish();
			break;
		case R.id.btn_stat_mode_maps:
			Intent iStatMap = new Intent(this, MainActivity.class);
			iStatMap.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// No start-page extra is set, so MainActivity's onNewIntent sees id 0 and routes by
			// this area value.
			iStatMap.putExtra("com.mirito.szqx.area", "extra_stat_area");
			startActivity(iStatMap);
			finish();
			break;
		case R.id.btn_stat_mode_cancel:
			finish();
			break;
		}
	}
}
