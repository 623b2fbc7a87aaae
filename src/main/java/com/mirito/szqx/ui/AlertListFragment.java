/*
 * Shows weather alerts as an expandable list under the MenuFragment title bar. createBodyView
 * builds the list and wires up the adapter and click listeners. onActivityCreated then either
 * starts a LoadAlertsTask or redraws a bundle it already holds. The task stores its result in
 * alertGroups and calls updateList, which hands the bundle to the adapter and either shows the
 * empty image or expands the groups.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.AlertBundle;

public class AlertListFragment
        extends MenuFragment {

    public static final String TAG = AlertListFragment.class.getSimpleName();

    /**
     * Adapter for the ExpandableListView.
     */
    private AlertExpandableAdapter adapter;

    private View loadingView;

    private ExpandableListView groupListView;

    private ImageView emptyImage;

    /**
     * The current data bundle, partitioned into groups.
     */
    AlertBundle alertGroups;

    /**
     * Expands every group, because group clicks are consumed and users cannot expand
     * groups themselves.
     */
    final void updateList() {

        // The loading view is hidden on every update, including an empty result.
        loadingView.setVisibility(View.GONE);

        adapter.setAlertGroups(alertGroups);
        adapter.notifyDataSetChanged();
        // An empty bundle counts as no data, e.g. both types holding zero alerts shows the empty
        // image.
        if (alertGroups == null || alertGroups.countNonEmpty() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                groupListView.expandGroup(i);
            }
        }
    }

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleRes(R.string.alert_label);
        View view = inflater.inflate(R.layout.fragment_alert, container, false);

        emptyImage = (ImageView) view.findViewById(R.id.emptyImageView);
        loadingView = view.findViewById(R.id.loadingView);
        groupListView = (ExpandableListView) view.findViewById(R.id.alertExpandableListView);
        // INVISIBLE keeps the empty image hidden until updateList chooses between it and the list.
        emptyImage.setVisibility(View.INVISIBLE);

        adapter = new AlertExpandableAdapter(getActivity());

        groupListView.setAdapter(adapter);
        groupListView.setOnGroupClickListener(new AlertGroupClickListener(this));
        groupListView.setOnChildClickListener(new AlertChildClickListener(this));
        return view;
    }

    @Override
    protected void onRefreshClick() {
        // The refresh click listener has already shown the loading state before this runs.
        LoadAlertsTask task = new LoadAlertsTask(this);
        task.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A bundle held from an earlier load is redrawn without a new request.
        if (alertGroups == null) {
            LoadAlertsTask task = new LoadAlertsTask(this);
            task.execute();
        } else {
            updateList();
        }
    }
}
