/*
 * Shows stations grouped by region in an expandable list. The groups come from a cached map stored
 * under "extra_city_list_rename" when that exists; otherwise StatSiteListLoadTask fetches them.
 * Refresh always runs the task, bypassing the cache. Child and group clicks go to their listener
 * classes.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.ixnelio.framework.cache.ObjectCache;
import com.mirito.szqx.R;
import com.mirito.szqx.adapter.RegionListAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatSiteListActivity extends BaseTitleMapActivity {
	
	List groups = null;
	
	Map cityRenameMap;
	
	RegionListAdapter cityAdapter = null;
	
	private ExpandableListView listView;
	
	/**
	 * Initialized before onCreate runs, so it is ready when attached to the list.
	 */
	ExpandableListView.OnChildClickListener childClickListener = new StatSiteChildClickListener(this);
	
	@Override
	protected void onRefreshClick() {
		new StatSiteListLoadTask(this).execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stat_sites_list);
		
		showTitle(R.string.title_stat_site_list);
		showRefreshButton();
		
		listView = (ExpandableListView) findViewById(2131296557);
		cityAdapter = new RegionListAdapter(this);
		listView.setAdapter(cityAdapter);
		listView.setOnChildClickListener(childClickListener);
		listView.setOnGroupClickListener(new StatSiteGroupClickListener(this));
		
		// The empty map is the fallback until the cache or the load task supplies groups.
		cityRenameMap = new LinkedHashMap();
		// use the cached city list if present, otherwise load it
		if(ObjectCache.exists(this, "extra_city_list_rename")) {
			// The cached object is cast to LinkedHashMap, which keeps regions in their stored
			// order when passed to the adapter.
			cityRenameMap = (LinkedHashMap) ObjectCache.load(this, "extra_city_list_rename");
			cityAdapter.setGroups(cityRenameMap);
			cityAdapter.notifyDataSetChanged();
		} else {
			new StatSiteListLoadTask(this).execute();
		}
	}
}
