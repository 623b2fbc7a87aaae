/*
 * Connects the pull gesture to the fragment: it ends the pull state at once, then calls refresh,
 * which itself does nothing while loads are running.
 */
package com.mirito.szqx.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class WeatherRefreshListener implements OnRefreshListener {

    final TownWeatherFragment fragment;

    WeatherRefreshListener(TownWeatherFragment townWeatherFragment)
    {
        fragment = townWeatherFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        fragment.scrollView.onRefreshComplete();
        fragment.refresh();
    }
}
