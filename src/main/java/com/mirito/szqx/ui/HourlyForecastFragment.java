/*
 * Shows one station's hourly forecast as a horizontal, scrollable strip of item views with left
 * and right arrows. newInstance puts the forecast type and station into the arguments, onCreate
 * reads them and picks the subtitle, and onActivityCreated binds the title and starts
 * HourlyPageLoadTask while no hours are held. renderHours turns the hours list into sized item
 * views and records their total width. updateArrows, called by renderHours and
 * HourlyScrollListener, compares that width with the screen width. setTown clears the strip and
 * loads again for another station, and the inflated view is kept and reused when the view is
 * recreated.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.HourlyForecast;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.view.HorizontalScrollListener;
import com.mirito.szqx.view.MyHorizontalScrollView;

import java.util.List;

public class HourlyForecastFragment extends Fragment {

	
	private TextView titleView;
	private TextView subtitleView;
	private LinearLayout hourContainer;
	
	private MyHorizontalScrollView scrollView;
	
	private View leftArrow;
	private View rightArrow;
	/**
	 * Sum of the item widths from renderHours. resetViews sets it to 0, and updateArrows then
	 * changes nothing, since the content does not exceed the screen.
	 */
	private int contentWidth;

	private String typeTitle;
	private int type;
	private StationInfo town;
	/**
	 * Null until hours are set; bindData starts a load only while it is null, and resetViews
	 * clears it.
	 */
	List hours = null;
	ProgressBar progressBar;
	View emptyView;
	
	HorizontalScrollListener scrollListener = new HourlyScrollListener(this);
	private View cachedView;

	private static View createHourView(Context context, HourlyForecast hour, boolean last) {
		View view = null;
		if (hour != null) {
			view = View.inflate(context, R.layout.item_hourly, null);
			TextView hourText = (TextView) view.findViewById(R.id.item_hourly_time_tv);
			ImageView iv = (ImageView) view.findViewById(R.id.item_hourly_icon_iv);
			TextView descText = (TextView) view.findViewById(R.id.item_hourly_desc_tv);
			TextView tempText = (TextView) view.findViewById(R.id.item_hourly_temp_tv);
			ImageView colorBar = (ImageView) view.findViewById(R.id.item_hourly_color_bar_iv);
			// The last item hides its splitter so no divider trails the strip.
			if (last) {
				View splitter = view.findViewById(R.id.item_hourly_splitter);
				splitter.setVisibility(View.GONE);
			}
			
			hourText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			hourText.setText(hour.getWeatherHour());
			descText.setText(hour.getWeatherDescription());
			iv.setImageDrawable(StationCache.loadDrawable(context, hour.getTempIcon()));
			tempText.setText(hour.getTemp() + "℃");
			colorBar.setBackgroundColor(hour.getTempColor());
		}
		return view;
	}
	
	/**
	 * Arguments keep the type and station available when the framework recreates the fragment, and
	 * onCreate reads them back.
	 */
	public static HourlyForecastFragment newInstance(int type, StationInfo town) {
		HourlyForecastFragment fragment = new HourlyForecastFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putSerializable("town", town);
		fragment.setArguments(args);
		return fragment;
	}
	
	// Shows the scroll arrows only when the content is wider than the screen
	void updateArrows(int scrollX) {
		int width = getResources().getDisplayMetrics().widthPixels;
		int flexWidth = contentWidth - width;
		if (flexWidth > 0) {
			// For example, a 1080 px screen and 1620 px of content give flexWidth 540: the left
			// arrow hides below scroll 10 and the right arrow above 530.
			if (scrollX < 10) {
				leftArrow.setVisibility(View.INVISIBLE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
			}
			if (scrollX > flexWidth - 10) {
				rightArrow.setVisibility(View.INVISIBLE);
			} else {
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	private void resetViews() {
		hours = null;
		emptyView.setVisibility(View.VISIBLE);
		hourContainer.removeAllViews();
		contentWidth = 0;
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
	}
	
	private void bindData() {
		titleView.setText(town.getForecastId());
		subtitleView.setText(typeTitle);
		// Hours already held are not fetched again; reload forces a fetch.
		if (hours == null) {
			new HourlyPageLoadTask(this, type, town).execute();
		}
	}
	
	private String buildTypeTitle() {
		switch (type) {
		// Types 0 and 1 and any unknown value all use the 12-hour title.
		case 0: return getString(R.string.hourly_forecast_future_12);
		case 1: return getString(R.string.hourly_forecast_future_12);
		case 2: return getString(R.string.hourly_forecast_future_24);
		case 3: return getString(R.string.hourly_forecast_future_72);
		case 4: return getString(R.string.hourly_forecast_future_168);
		default: return getString(R.string.hourly_forecast_future_12);
		}
	}
	
	final void renderHours() {
		if (hours != null) {
			hourContainer.removeAllViews();
			contentWidth = 0;
			int N = hours.size();
			// Up to six items share the screen width; more items take a sixth each and scroll
			boolean flex = N <= 6;
			int width = getResources().getDisplayMetrics().widthPixels;
			for (int i = 0; i < N; i++) {
				View view = createHourView(getActivity(), (HourlyForecast) hours.get(i), i == hours.size() - 1);
				int w;
				if (flex) {
					// Each item gets the remaining width divided by the remaining items, so
					// rounding leftovers go to the last items and the total equals the screen
					// width: 1081 px over 4 items gives 270, 270, 270 and 271.
					w = width / (N - i);
					width = width - w;
				} else {
					// For example, 8 items on a 1080 px screen are 180 px each, 1440 px in all, so
					// the strip scrolls 360 px.
					w = width / 6;
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
				hourContainer.addView(view, lp);
				contentWidth = contentWidth + w;
			}
			// A new list always starts at the left edge, with the arrows set for offset 0.
			scrollView.scrollTo(0, 0);
			updateArrows(0);
		}
	}
	
	public void reload() {
		new HourlyPageLoadTask(this, type, town).execute();
	}
	
	public void setTown(StationInfo info) {
		// A null station is ignored; the views must already exist, because resetViews touches
		// them.
		if (info != null) {
			this.town = info;
			resetViews();
			bindData();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// town is null when no arguments were given, and then nothing is bound.
		if (town != null) {
			bindData();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			type = data.getInt("type");
			town = (StationInfo) data.getSerializable("town");
		}
		typeTitle = buildTypeTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// A reused view is first removed from its old parent, since a view can have only one
		// parent.
		if (cachedView != null) {
			view = cachedView;
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_hourly_forecast, container, false);
			titleView = (TextView) view.findViewById(R.id.fragment_hourly_forecast_title_tv);
			subtitleView = (TextView) view.findViewById(R.id.fragment_hourly_forecast_subtitle_tv);
			
			scrollView = (MyHorizontalScrollView) view.findViewById(R.id.fragment_hourly_forecast_scroller);
			scrollView.setOnScrollChangedListener(scrollListener);
			
			leftArrow = view.findViewById(R.id.fragment_hourly_forecast_left_arrow);
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow = view.findViewById(R.id.fragment_hourly_forecast_right_arrow);
			rightArrow.setVisibility(View.INVISIBLE);
			hourContainer = (LinearLayout) view.findViewById(R.id.fragment_hourly_forecast_container);
			progressBar = (ProgressBar) view.findViewById(R.id.fragment_hourly_forecast_progress_bar);
			emptyView = view.findViewById(R.id.fragment_hourly_forecast_empty);
			cachedView = view;
		}
		return view;
	}
}
