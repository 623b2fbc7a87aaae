/*
 * Hosts four HourlyForecastFragment pages, for forecast types 1 to 4, inside pager_container as
 * child fragments for one town. onCreate reads the town and creates the pages map.
 * onActivityCreated then adds each page the first time or reattaches it later, all in one
 * transaction. Refresh reloads every page, town changes are pushed to every page, and onPageLoaded
 * counts completions so the loading state clears once all pages have reported.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirito.szqx.R;
import com.mirito.szqx.model.StationInfo;

/**
 * 城市的预报详情分页.
 */
public class ForecastPagerFragment extends AnimatedFragment {

    /**
     * Counts onPageLoaded calls in the current round; reset to 0 when the round completes.
     */
    private int loadedPages = 0;
    /**
     * Keyed by forecast type 1 to 4, one HourlyForecastFragment each.
     */
    private SparseArray pages;
    private StationInfo town;

    private void showPage(android.support.v4.app.FragmentTransaction ft, int type) {
        // A page is created and added only when the map has none for that type; a known page is
        // reattached instead of being added twice.
        HourlyForecastFragment f = (HourlyForecastFragment) pages.get(type);
        if (f == null) {
            f = HourlyForecastFragment.newInstance(type, town);
            ft.add(R.id.pager_container, f);
            pages.put(type, f);
        } else {
            ft.attach(f);
        }
    }

    public static ForecastPagerFragment newInstance(StationInfo town) {
        ForecastPagerFragment f = new ForecastPagerFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("town", town);
        f.setArguments(bundle);

        return f;
    }

    // 初始化分页控件
    private void setupTabs() {
        android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        showPage(ft, 1);
        showPage(ft, 2);
        showPage(ft, 3);
        showPage(ft, 4);

        ft.commit();
    }// end method setupTabs( )

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hourly_weather_tabs, container, false);
    }

    @Override
    protected void onRefreshClick() {
        for (int i = 0; i < pages.size(); i++) {
            HourlyForecastFragment f = (HourlyForecastFragment) pages.valueAt(i);
            f.reload();
        }
    }

    @Override
    public void onTownSelected(StationInfo town) {
        if (town != null && !town.equals(this.town)) {
            this.town = town;
            // pages is null until onCreate runs.
            if (pages != null) {
                for (int i = 0; i < pages.size(); i++) {
                    HourlyForecastFragment page = (HourlyForecastFragment) pages.valueAt(i);
                    page.setTown(this.town);
                }
            }
        }
    }

    // 所有分页加载完成后隐藏加载状态
    public void onPageLoaded() {
        loadedPages++;
        // With four pages the fourth call hides the loading state and resets the count for the
        // next refresh.
        if (loadedPages >= pages.size()) {
            loadedPages = 0;
            hideLoading();
        }
    } // end method onPageLoaded

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleRes(R.string.hourly_title);
        setupTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages = new SparseArray();
        Bundle bundle = getArguments();
        if (bundle != null) {
            town = (StationInfo) bundle.getSerializable("town");
        }
    }

}
