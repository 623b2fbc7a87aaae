/*
 * Shows a user timeline in a pull-to-refresh list, or a login prompt when no authorization is
 * stored. LoadStatusesTask loads statuses once into the shared statuses field, later visits reuse
 * them, and a pull-to-refresh reloads them. The helper listener classes reach back into its
 * package-visible fields and call its progress methods. onCreate builds the progress dialog, and
 * the favorite flow shows and dismisses it.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixnelio.framework.view.PullToRefreshListView;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.adapter.TimelineAdapter;
import com.microblog.TokenStore;

import java.util.List;

public class WeiboListFragment extends Fragment {

	public static final String TAG = WeiboListFragment.class.getSimpleName();

	private View emptyView;
	private PullToRefreshListView listView;
	private ProgressDialog progressDialog = null;
	private RelativeLayout contentLayout;
	private ImageButton loginButton;

	private View.OnClickListener clickListener = new ListButtonClickListener(this);

	private TimelineAdapter adapter = null;
	/**
	 * Null until the first load succeeds. While it is non-null, refreshStatuses and onResume skip
	 * reloading.
	 */
	List statuses = null;
	/**
	 * Set in onAttach only when the host activity implements ActivityNavigator, and null
	 * otherwise.
	 */
	ActivityNavigator listener = null;

	AdapterView.OnItemClickListener itemClickListener = new StatusItemClickListener(
			this);

	AdapterView.OnItemLongClickListener itemLongClickListener = new StatusItemLongClickListener(
			this);

	/**
	 * Called on the UI thread after a load. It ends the pull-to-refresh state whether the load
	 * worked or not, and a null list is reported with a failure toast.
	 */
	final void showStatuses() {
		emptyView.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.setVisibility(View.VISIBLE);

		if (statuses != null) {
			adapter.setItems(statuses);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.show(getActivity(), "获取微博信息失败!");
		}
	}

	final void gotoLogin() {
		startActivity(new Intent(getActivity(), WeiboLoginActivity.class));
	}

	public void refreshStatuses() {
		// Starts a load only when nothing is cached, and otherwise redraws the cached list.
		// Without authorization it opens login instead.
		if (TokenStore.isAuthorized(getActivity())) {
			if (statuses == null) {
				new LoadStatusesTask(this).execute();
			}else{
				showStatuses();
			}
		} else {
			startActivity(new Intent(getActivity(), WeiboLoginActivity.class));
		}
	}

	/**
	 * Needs onCreate to have built progressDialog first. A null title keeps the previous title,
	 * and a null message falls back to the loading string.
	 */
	public void showProgress(String title, String message) {
		if (title != null) {
			progressDialog.setTitle(title);
		}
		if (message != null) {
			progressDialog.setMessage(message);
		} else {
			progressDialog.setMessage(getString(R.string.loading));
		}
		// Checking isShowing means a second call only updates the text rather than showing the
		// dialog again.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void showDefaultProgress() {
		showProgress(null, null);
	}

	public void dismissProgress() {
		// Any exception thrown while cancelling is caught here, so a dismiss problem does not
		// reach the caller.
		try {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the list and empty views exist when a cached list is shown.
		refreshStatuses();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not an ActivityNavigator leaves listener null, and
			// ListButtonClickListener checks for that before toggling the menu.
			listener = (ActivityNavigator) activity;
		} catch (ClassCastException e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter and dialog are made before onCreateView, which hands the adapter to the list
		// view.
		adapter = new TimelineAdapter(getActivity());
		progressDialog = new ProgressDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.layout_main, container, false);
		ImageButton button = (ImageButton) v
				.findViewById(R.id.list_reload_button);
		ImageButton writeButton = (ImageButton) v
				.findViewById(R.id.list_write_button);

		contentLayout = (RelativeLayout) v.findViewById(R.id.content_layout);
		loginButton = (ImageButton) v.findViewById(R.id.btn_content_login);

		listView = (PullToRefreshListView) v.findViewById(R.id.status_list);
		adapter.setListView(listView);
		// Stays hidden until showStatuses or onResume makes it visible.
		listView.setVisibility(View.INVISIBLE);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new RefreshListener(this));
		emptyView = v.findViewById(R.id.list_empty_layout);
		button.setOnClickListener(clickListener);
		writeButton.setOnClickListener(clickListener);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen. Coming back from a successful login therefore starts
		// the first load and swaps the login prompt for the list.
		if (TokenStore.isAuthorized(getActivity())) {
			if (statuses == null) {
				new LoadStatusesTask(this).execute();
			}
			contentLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			// A new LoginClickListener is attached on each resume while no authorization is
			// stored.
			loginButton.setOnClickListener(new LoginClickListener(this));
			listView.setVisibility(View.GONE);
		}
	}

}
