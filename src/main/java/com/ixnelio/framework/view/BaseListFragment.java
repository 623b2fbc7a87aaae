/*
 * Abstract fragment whose subclass supplies an adapter and two data sources. onCreate creates the
 * adapter once; every onCreateView starts a full load and builds a ListView bound to it. load runs
 * the chosen source on an AsyncTask worker thread and applies the rows on the main thread,
 * replacing the contents for a full load and passing a page to onDataLoaded. The loading and
 * hasMore flags are shared between load and the scroll listener, so a page is only requested when
 * none is running and the last result was a full page.
 */
package com.ixnelio.framework.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnelio.framework.log.Logger;

import java.util.List;

/**
 * A list that loads its rows in the background. loadData() fills the list each time its view is
 * created and on reload(); scrolling to the end, after a load that filled a whole page, appends
 * loadMoreData() through onDataLoaded(List).
 */
public abstract class BaseListFragment extends Fragment {

	protected final String TAG = getClass().getSimpleName();
	/**
	 * Created once per fragment in onCreate and reused across view recreations, so rows survive
	 * until the next full load clears them.
	 */
	private ArrayAdapter adapter;
	/**
	 * Set before the task starts and cleared on the main thread when it ends, so repeated onScroll
	 * calls during one fling start only one page load; reload() does not check it.
	 */
	private boolean loading = false;
	/**
	 * Starts false, so no page is requested until a full load has returned at least a page of
	 * rows.
	 */
	private boolean hasMore = false;

	public abstract List loadData();

	public abstract List loadMoreData();

	public abstract ArrayAdapter createAdapter();

	/**
	 * Threshold for hasMore: with 10, a load of 10 rows allows another page and a load of 7 ends
	 * paging.
	 */
	public int getPageSize() {
		return 10;
	}

	public void onListItemClick(AdapterView parent, View view, int position, long id) {
	}

	/** Appends a page loaded by loadMoreData(). */
	public void onDataLoaded(List data) {
		if (data != null) {
			// A null page, which is what a failed loadMoreData gives, leaves the list as it is.
			adapter.addAll(data);
		}
	}

	public void reload() {
		load(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = createAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Started before the ListView exists; the adapter is already bound by the time the result
		// is applied on the main thread.
		load(false);
		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount > 0 stops an empty list (0 + 0 >= 0) from triggering. With first
				// 5, visible 5 and total 10, the sum 10 reaches the end and starts a load.
				if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					load(true);
				}
			}
		});
		return listView;
	}

	private void load(final boolean more) {
		loading = true;
		new AsyncTask<Void, Void, List>() {
			@Override
			protected List doInBackground(Void... params) {
				try {
					// Exceptions from the subclass are logged and turned into null, which ends
					// paging and, for a full load, leaves the list empty.
					return more ? loadMoreData() : loadData();
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage(), e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(List data) {
				loading = false;
				// Computed for both kinds of load, so a short page or a failure stops further
				// scroll-triggered loads until the next full load.
				hasMore = data != null && data.size() >= getPageSize();
				if (more) {
					onDataLoaded(data);
				} else {
					// A full load clears first, so even a failed one empties the list.
					adapter.clear();
					if (data != null) {
						adapter.addAll(data);
					}
				}
			}
		}.execute();
	}
}
