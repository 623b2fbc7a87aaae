/*
 * Shows one town's forecast as a row of daily columns above a two-line high/low temperature chart,
 * plus a list of day/night rows. loadForecast starts a DailyLoadTask, which fills dailyList and
 * calls showDaily. On success it chains a HourlyLoadTask that fills hourlyList and calls
 * showHourly; both tasks write straight into the package-private fields here. The body view is
 * inflated once and cached, and width and height come from ForecastLayoutListener after the first
 * layout unless already known. onTownSelected clears everything and reloads for a different town.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.DailyForecast;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.view.TwoLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市的天气预报.
 */
public class ForecastFragment extends AnimatedFragment {

    /**
     * Size of main_wrapper in pixels, set by ForecastLayoutListener; 0 means not yet measured,
     * which makes createBodyView wait for a layout pass.
     */
    int width, height;
    
    /**
     * Cached once computed; 0 means updateChartSize still has to derive it.
     */
    private int chartHeight;

    private TextView nameView;
    private LinearLayout dailyContainer;
    private LinearLayout hourlyContainer;
    private TwoLineView chart;
    private TextView summaryView;

    View progressView;

    List dailyList = null;
    List hourlyList = null;

    private String title;
    private StationInfo town;

    /**
     * Keeps the body view across view recreations so the inflated widgets and loaded data survive;
     * the widget fields below are assigned only when this is first filled.
     */
    private View cachedView = null;

    // 创建预报列表项视图
    private static View createDayView(Context context, DailyForecast day, int position) {
        // Builds one day/night row from a DailyForecast, returning null for a null day.
        View item = null;
        if (day != null) {
            MyApplication.getInstance();
            item = View.inflate(context, R.layout.detail_forecast_item, null);
            TextView weatherDay1 = (TextView) item.findViewById(R.id.weather_day_0);
            TextView weatherDayChn2 = (TextView) item.findViewById(R.id.weather_day_chn_1);
            TextView tempDesc1 = (TextView) item.findViewById(R.id.weather_desc_0);
            TextView tempHigh = (TextView) item.findViewById(R.id.weather_high);
            TextView tempDesc2 = (TextView) item.findViewById(R.id.weather_desc_1);
            TextView weatherDayChn1 = (TextView) item.findViewById(R.id.weather_day_chn_0);
            TextView tempDesc3 = (TextView) item.findViewById(R.id.weather_desc_2);
            TextView tempLow = (TextView) item.findViewById(R.id.weather_low);
            TextView tempDesc4 = (TextView) item.findViewById(R.id.weather_desc_3);
            ImageView leftIcon = (ImageView) item.findViewById(R.id.left_icon);
            ImageView rightIcon = (ImageView) item.findViewById(R.id.right_icon);

            weatherDay1.setText(day.getWeatherDay());
            tempDesc1.setText(day.getTempDescDay());
            if (StringUtil.isNotEmpty(day.getTempHigh())) {
                tempHigh.setText(day.getTempHigh() + "℃");
            }
            tempDesc2.setText(day.getTempDesc2() + " " + day.getTempDesc3());
            weatherDayChn1.setText(day.getWeatherDayChn());
            tempDesc3.setText(day.getTempDescNight());
            if (StringUtil.isNotEmpty(day.getTempLow())) {
                tempLow.setText(day.getTempLow() + "℃");
            }
            tempDesc4.setText(day.getTempDesc2Night() + " " + day.getTempDesc3Night());

            // 设置白天和夜间的天气图标
            leftIcon.setImageDrawable(StationCache.loadDrawable(context, "d" + day.getTempIconDay()));

            // Icons are looked up by a "d" or "n" prefix plus the forecast's icon code, day on the
            // left and night on the right.
            rightIcon.setImageDrawable(StationCache.loadDrawable(context, "n" + day.getTempIconNight()));

            // 夜间信息为空时隐藏
            if (StringUtil.isEmpty(day.getTempDescNight()) && StringUtil.isEmpty(day.getTempLow())
                    && StringUtil.isEmpty(tempDesc4.getText().toString())) {
                // INVISIBLE rather than GONE keeps the row's layout unchanged when the night block
                // is empty.
                weatherDayChn2.setVisibility(View.INVISIBLE);
            }

            // 设置奇数行背景色
            if (position % 2 == 0) {
                // The test is position % 2 == 0, so positions 0, 2, 4 and so on get the selector
                // background.
                item.setBackgroundResource(R.drawable.setting_selector);
            }

        } // end if day
        return item;
    } // end method createDayView

    public static ForecastFragment newInstance(StationInfo town) {
        ForecastFragment f = new ForecastFragment();

        Bundle bundle = new Bundle();
        // Key must match the one onCreate reads back.
        bundle.putSerializable("com.mirito.szqx.town", town);
        f.setArguments(bundle);

        return f;
    }

    private void loadForecast() {
        // Needs nameView, which createBodyView sets.
        nameView.setText(town.getForecastId());

        // Skips the fetch when both lists are already loaded, as when the cached view is reused;
        // if either is missing both reload, since the daily task chains the hourly one.
        if (dailyList == null || hourlyList == null) {
            new DailyLoadTask(this, town).execute();
        }
    } // end method loadForecast

    private void clearData() {
        // Nulling both lists is what lets the following loadForecast fetch again.
        dailyList = null;
        hourlyList = null;

        dailyContainer.removeAllViews();
        // Only this container is null-checked here, in case the layout has no hourly_panel.
        if (hourlyContainer != null) {
            hourlyContainer.removeAllViews();
        }

        // Empty point lists reset the chart; postInvalidate schedules the redraw.
        chart.setPointsHigh(new ArrayList());
        chart.setPointsLow(new ArrayList());
        chart.postInvalidate();
        summaryView.setText("");
    } // end method clearData

    final void updateChartSize() {
        // Derived only once: with height 1200 and a daily panel 400 pixels tall, the chart gets
        // 800 and keeps it on later calls.
        if (chartHeight == 0) {
            int dailyHeight = dailyContainer.getHeight();
            chartHeight = height - dailyHeight;
        }
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, chartHeight);
        chart.setLayoutParams(params);
    }

    /**
     * Rebuilds the daily columns from dailyList and feeds their lows and highs to the chart; width
     * must already be measured for the columns to get a size.
     */
    final void showDaily() {
        if (dailyList != null) {
            dailyContainer.removeAllViews();
            int N = dailyList.size();
            int restWidth = width;
            List lows = new ArrayList(N);
            List highs = new ArrayList(N);

            MyApplication.getInstance();
            for (int i = 0; i < N; i++) {
                // 每日预报图表
                View item = View.inflate(getActivity(), R.layout.detail_daily_pageitem, null);
                TextView dayView = (TextView) item.findViewById(R.id.daily_weather_day_0);
                TextView dayChnView = (TextView) item.findViewById(R.id.daily_weather_day_1);
                TextView desc = (TextView) item.findViewById(R.id.daily_weather_desc);
                ImageView icon = (ImageView) item.findViewById(R.id.icon);

                DailyForecast day = (DailyForecast) dailyList.get(i);
                dayView.setText(day.getWeatherDay());
                dayChnView.setText(day.getWeatherDayChn());
                desc.setText(day.getTempDescDay());

                icon.setImageDrawable(StationCache.loadDrawable(getActivity(), "d" + day.getTempIconDay()));

                // The last day has no bottom divider and supplies the report date shown in the
                // summary.
                if (i == dailyList.size() - 1) {
                    View divider = item.findViewById(R.id.divider_line_bottom);
                    divider.setVisibility(View.GONE);
                    summaryView.setText(day.getReportDate());
                }

                // Splits the remaining width evenly over the columns left, so rounding leftovers
                // land on the last columns: 1080 over 7 gives five columns of 154 and two of 155,
                // summing to exactly 1080.
                int partWidth = restWidth / (N - i);
                restWidth = restWidth - partWidth;
                LayoutParams params = new LayoutParams(partWidth, LayoutParams.FILL_PARENT);
                dailyContainer.addView(item, params);

                // Empty temperatures are plotted as 0 so both point lists keep one entry per day,
                // aligned with the columns.
                String low = day.getTempLow();
                if (StringUtil.isNotEmpty(low)) {
                    lows.add(Float.valueOf(Float.parseFloat(low)));
                } else {
                    lows.add(Float.valueOf(0));
                }

                String high = day.getTempHigh();
                if (StringUtil.isNotEmpty(high)) {
                    highs.add(Float.valueOf(Float.parseFloat(high)));
                } else {
                    highs.add(Float.valueOf(0));
                }
            }

            chart.setPointsLow(lows);
            chart.setPointsHigh(highs);
            chart.invalidate();
        }
    }

    /**
     * Builds one createDayView row per hourlyList entry, each cast to DailyForecast.
     */
    final void showHourly() {
        if (hourlyList != null) {
            hourlyContainer.removeAllViews();
            int N = hourlyList.size();
            int restHeight = height;
            int hourlyHeight = getResources().getDimensionPixelSize(R.dimen.hour_list_item_height);
            // The total shared out is the measured height plus one item height.
            restHeight = restHeight + hourlyHeight;
            for (int i = 0; i < N; i++) {
                View item = createDayView(getActivity(), (DailyForecast) hourlyList.get(i), i);
                // Same remainder split as the daily columns: 660 pixels over 7 rows gives five of
                // 94 and two of 95.
                int partHeight = restHeight / (N - i);
                restHeight = restHeight - partHeight;
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, partHeight);
                hourlyContainer.addView(item, params);
            }
        }
    }

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            view = cachedView;
        } else {
            view = inflater.inflate(R.layout.detail_masterpage, container, false);
            nameView = (TextView) view.findViewById(R.id.name_panel);
            dailyContainer = (LinearLayout) view.findViewById(R.id.daily_panel);
            hourlyContainer = (LinearLayout) view.findViewById(R.id.hourly_panel);
            chart = (TwoLineView) view.findViewById(R.id.chart);
            summaryView = (TextView) view.findViewById(R.id.summary);
            progressView = view.findViewById(R.id.progress_bar);

            // Before the first measurement the sizes are read in a one-shot layout listener; once
            // known, the chart is sized right away.
            if (height == 0 || width == 0) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ForecastLayoutListener(this, view));
            } else {
                updateChartSize();
            }

            cachedView = view;
        }

        return view;
    }

    @Override
    protected void onRefreshClick() {
        // Always refetches, even when data is loaded; the daily task then chains the hourly one.
        new DailyLoadTask(this, town).execute();
    }

    @Override
    public void onTownSelected(StationInfo town) {
        // Null or equal towns are ignored, so selecting the current town again keeps the loaded
        // data.
        if (town != null && !town.equals(this.town)) {
            this.town = town;
            clearData();
            loadForecast();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText(title);
        // town stays null when no arguments were given, and then nothing loads until
        // onTownSelected supplies one.
        if (town != null) {
            loadForecast();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            town = (StationInfo) bundle.getSerializable("com.mirito.szqx.town");
        }
        title = getString(R.string.format);
    }

} // end class ForecastFragment
