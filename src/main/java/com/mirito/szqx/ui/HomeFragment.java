/*
 * Hosts the home screen: a pager with one weather page per station, a page indexer, a background
 * image, and refresh, share and city buttons. loadCities builds the page list with the local
 * station first and the interested cities after, fetching them through CityListCallback when the
 * cache has none, and gives that same list to CityPagerAdapter. The root view is inflated once and
 * reused when the view is recreated. On the first onActivityCreated it sets the pager's no-touch
 * area, shows any persisted background URL and starts BackgroundLoadTask for a fresh one. The
 * listener and callback classes reach the package-private fields directly.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixnelio.framework.image.ImageLoadCallback;
import com.ixnelio.framework.image.ImageLoader;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.BitmapUtils;
import com.ixnelio.framework.util.PrefUtils;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.image.FileCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.view.IndexerView;
import com.mirito.szqx.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

	public static final String LOG_TAG = HomeFragment.class.getSimpleName();
	
	private MyViewPager viewPager;
	IndexerView indexer;
	ImageView backgroundImage;
	
	private View rootView;
	/**
	 * Captured from the pager in onPause; onActivityCreated applies it when set and otherwise
	 * marks the container view as the no-touch area.
	 */
	private Rect noTouchZone = null;
	/**
	 * BackgroundLoadTask compares each fetched URL with this one, so an unchanged URL is neither
	 * persisted nor loaded again.
	 */
	String backgroundUrl = null;
	
	/**
	 * The adapter holds this same list, so entries added later by CityListCallback appear after
	 * notifyDataSetChanged.
	 */
	List cities = null;
	CityPagerAdapter adapter = null;
	
	/**
	 * Stays null when the host activity does not implement ActivityNavigator, and the refresh
	 * button then does nothing.
	 */
	ActivityNavigator callback = null;
	
	private boolean firstLoad = true;
	
	private OnClickListener clickListener = new HomeClickListener(this);
	
	private OnPageChangeListener pageListener = new HomePageChangeListener(this);
	private ImageLoadCallback backgroundCallback = new HomeBackgroundCallback(this);
	
	// The local station is always the first page, followed by the interested cities
	private void loadCities() {
		cities = new ArrayList();
		cities.add(0, StationCache.getLocalStation());
		List interestedCities = StationCache.getInterestedCities();
		if (interestedCities != null) {
			Logger.debug(LOG_TAG, "------- City list loaded ----------");
			cities.addAll(CityInfo.toStationInfoList(interestedCities));
		} else {
			Logger.debug(LOG_TAG, "------- City list not loaded, load again ----------");
			// Until the callback appends the cities, the pager shows only the local station page.
			StationCache.loadInterestedCities(new CityListCallback(this));
		}
		adapter.setCities(cities);
	}

	/**
	 * A failed save is only logged; the visible page is still asked to share the file at that
	 * path.
	 */
	final void share() {
		Bitmap bitmap = BitmapUtils.fromView(getView());
		if (bitmap != null) {
			try {
				FileCache.saveBitmap(bitmap, FileCache.IMAGE_DIR, "share.jpg");
			} catch (Exception e) {
				Logger.error(LOG_TAG, e.getMessage(), e);
			}
		}
		
		int position = viewPager.getCurrentItem();
		TownWeatherFragment fragment = (TownWeatherFragment) adapter.findFragment(viewPager, position);
		if (fragment != null) {
			fragment.shareWeather("file://" + FileCache.IMAGE_DIR + "share.jpg");
		}
	}

	final void loadBackground() {
		if (backgroundUrl != null) {
			ImageLoader.load(backgroundUrl, backgroundCallback);
		}
	}
	
	/**
	 * Rebuilds the list from the cache and sets the adapter again so the pager rebuilds its pages.
	 * It then moves the indexer back to page 0 with the new count.
	 */
	public void refresh() {
		loadCities();
		viewPager.setAdapter(adapter);
		indexer.selectPosition(cities.size(), 0);
		indexer.setCurrentPosition(0);
	}
	
	public void addCity(StationInfo town) {
		CityInfo info = CityInfo.fromStationInfo(town);
		List interestedCities = StationCache.getInterestedCities();
		if (interestedCities != null && !interestedCities.contains(info)) {
			// Allows at most 10 interested cities; the local page is not counted, so the pager
			// holds up to 11 pages. While the cache list is still null, the already-added message
			// is shown.
			if (interestedCities.size() < 10) {
				interestedCities.add(info);
				StationCache.uploadInterestedCities(getActivity());
				refresh();
				ToastUtil.show(getActivity(), R.string.add_city_success);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.add_city_max_exceed, 10));
			}
		} else {
			ToastUtil.show(getActivity(), R.string.add_city_exist);
		}
	}
	
	/**
	 * Page 1 is the first interested city; with fewer than two pages nothing moves.
	 */
	public void showSecondPage() {
		if (adapter != null && adapter.getCount() >= 2) {
			viewPager.setCurrentItem(1);
		}
	}
	
	public void setFirstCity(StationInfo town) {
		if (cities.size() > 0) {
			cities.set(0, town);
		} else {
			cities.add(town);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (firstLoad) {
			if (noTouchZone != null) {
				viewPager.setNoTouchZone(noTouchZone);
			} else {
				viewPager.setNoTouchViewId(R.id.home_container_view);
			}
			if (cities != null) {
				indexer.selectPosition(cities.size(), 0);
				indexer.setCurrentPosition(0);
			}
			if (backgroundUrl == null) {
				backgroundUrl = PrefUtils.getString(getActivity(), "background_img");
				// A persisted URL is shown right away, and the task still runs, so a changed URL
				// replaces it once fetched.
				if (backgroundUrl != null) {
					loadBackground();
				}
				new BackgroundLoadTask(this).execute();
			}
			firstLoad = false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; any OK result rebuilds the pages.
		if (resultCode == Activity.RESULT_OK) {
			refresh();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (ActivityNavigator) activity;
		} catch (ClassCastException e) {
			Logger.debug(LOG_TAG, "No OnChildCallbackListener for this HomeFragment");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pages are nested fragments, so the adapter uses the child fragment manager; it must
		// exist before loadCities hands it the list.
		adapter = new CityPagerAdapter(getChildFragmentManager());
		loadCities();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// A reused view is first removed from its old parent, since a view can have only one
		// parent.
		if (rootView != null) {
			view = rootView;
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.home_fragment, null, false);
			backgroundImage = (ImageView) view.findViewById(R.id.home_bg_iv);
			viewPager = (MyViewPager) view.findViewById(R.id.home_pager);
			viewPager.setOnPageChangeListener(pageListener);
			viewPager.setAdapter(adapter);
			
			indexer = (IndexerView) view.findViewById(R.id.home_indexer);
			ImageButton refreshBtn = (ImageButton) view.findViewById(R.id.home_refresh_button);
			ImageButton shareBtn = (ImageButton) view.findViewById(R.id.home_share_button);
			ImageButton cityBtn = (ImageButton) view.findViewById(R.id.home_city_button);
			
			refreshBtn.setOnClickListener(clickListener);
			shareBtn.setOnClickListener(clickListener);
			cityBtn.setOnClickListener(clickListener);
			
			rootView = view;
		}
		return view;
	}
	
	@Override
	public void onPause() {
		noTouchZone = viewPager.getNoTouchZone();
		super.onPause();
	}
	
}
