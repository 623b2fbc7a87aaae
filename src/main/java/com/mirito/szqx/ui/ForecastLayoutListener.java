/*
 * Runs once after the forecast body is first laid out: copies main_wrapper's size into the owning
 * ForecastFragment, lets it size the chart, then unregisters itself.
 */
package com.mirito.szqx.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mirito.szqx.R;

class ForecastLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View view;
    final ForecastFragment owner;

    ForecastLayoutListener(ForecastFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        View main = view.findViewById(R.id.main_wrapper);
        owner.width = main.getWidth();
        owner.height = main.getHeight();
        owner.updateChartSize();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
