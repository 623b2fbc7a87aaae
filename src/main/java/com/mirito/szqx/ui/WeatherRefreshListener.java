package com.mirito.szqx.ui;

import com.handmark.pulltorefresh.library.d;
import com.handmark.pulltorefresh.library.j;

/**
 * Forwards a pull-to-refresh gesture on the fragment's scroll view to refresh().
 */
class WeatherRefreshListener implements j {

    final TownWeatherFragment fragment;

    WeatherRefreshListener(TownWeatherFragment townweatherfragment)
    {
        fragment = townweatherfragment;
    }

    @Override
    public void a(d refreshView)
    {
        fragment.scrollView.d();
        fragment.refresh();
    }
}
