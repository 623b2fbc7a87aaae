/*
 * Shows the realtime image list as swipeable pages, with a row of radio tabs and an IndexerView
 * that marks the current page. LoadRealtimeTask fetches the list into items and calls
 * populatePager. PageChangeListener updates the indexer and tabs when the page changes, and
 * TabCheckedListener moves the pager when a tab is checked. The two listeners share tabsMovePager
 * so that a tab checked from a page change does not move the pager back.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirito.szqx.R;
import com.mirito.szqx.view.IndexerView;

import java.util.List;

public class PagerFragment extends MenuFragment {
    public static final String TAG = PagerFragment.class.getSimpleName();

    ViewPager pager;
    IndexerView indexer;
    private RadioGroup tabGroup;
    RadioButton tabOne;
    RadioButton tabTwo;
    RadioButton tabThree;
    RadioButton tabFour;
    RadioButton tabFive;
    RadioButton tabSix;
    private View loadingView;

    /**
     * Read by TabCheckedListener and set by PageChangeListener. While it is false, checking a tab
     * does not move the pager.
     */
    boolean tabsMovePager = true;

    /**
     * Kept across view re-creation, so a rebuilt view reuses the loaded list without fetching it
     * again.
     */
    List items = null;
    private ImagePagerAdapter pagerAdapter = null;

    /**
     * Resets the indexer, adapter and pager to the first page on every call, so a refresh always
     * returns to page 0. A null list only hides the loading view.
     */
    final void populatePager() {
        loadingView.setVisibility(View.GONE);
        if (items != null) {
            indexer.setCount(items.size());
            indexer.setCurrentPosition(0);
            pagerAdapter.setItems(items);
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(0);
        }
    }

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleRes(R.string.menu_realtimeimg);

        View view = inflater.inflate(R.layout.fragment_pageimg, container, false);

        tabGroup = (RadioGroup) view.findViewById(R.id.tabGroup);
        tabOne = (RadioButton) view.findViewById(R.id.tabOne);
        tabTwo = (RadioButton) view.findViewById(R.id.tabTwo);
        tabThree = (RadioButton) view.findViewById(R.id.tabThree);
        tabFour = (RadioButton) view.findViewById(R.id.tabFour);
        tabFive = (RadioButton) view.findViewById(R.id.tabFive);
        tabSix = (RadioButton) view.findViewById(R.id.tabSix);

        // The first tab is checked before the listener is attached, so this initial check does not
        // move the pager.
        tabOne.setChecked(true);

        tabGroup.setOnCheckedChangeListener(tabCheckListener);

        loadingView = view.findViewById(R.id.loadingView);
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setOnPageChangeListener(pageListener);
        // The adapter comes from onCreate, which runs before the view is built.
        pager.setAdapter(pagerAdapter);

        indexer = (IndexerView) view.findViewById(R.id.indexerView);

        return view;
    }

    /**
     * Both listeners are created with the fragment instance, so they already exist when
     * createBodyView attaches them.
     */
    RadioGroup.OnCheckedChangeListener tabCheckListener = new TabCheckedListener(this);
    ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A list already in memory is shown again without loading; the first visit starts a fetch.
        if (items == null) {
            LoadRealtimeTask task = new LoadRealtimeTask(this);
            task.execute(new String[0]);
        } else {
            populatePager();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerAdapter = new ImagePagerAdapter(this.getActivity());
    }

    @Override
    protected void onRefreshClick() {
        // Each refresh starts a new task, since an AsyncTask runs only once.
        LoadRealtimeTask task = new LoadRealtimeTask(this);
        task.execute(new String[0]);
    }
}
