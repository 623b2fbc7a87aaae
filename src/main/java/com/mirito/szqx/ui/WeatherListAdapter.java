/*
 * Adapts a list of CityInfo items to weather rows showing the city name, a day icon and a low~high
 * temperature. When a city id is a key in StationCache's weather map, the row is drawn from that
 * map. Otherwise the row shows a progress bar and starts a WeatherLoadTask, which later finds the
 * row's views in listView by their tags and fills them in.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.DailyForecast;

import java.util.List;

/**
 * 天气列表适配器
 */
class WeatherListAdapter extends BaseAdapter {

    Context   context;
    ListView  listView;
    private List itemList;

    public WeatherListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setItems(List list) {
        itemList = list;
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return itemList != null ? (CityInfo) itemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherViewHolder holder = null;
        if (convertView == null) {
            holder = new WeatherViewHolder();
            convertView = View.inflate(context, R.layout.weather_list_item,
                    null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.weather_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.weather_progress);
            holder.tempView = (TextView) convertView.findViewById(R.id.temperature);
            convertView.setTag(holder);
        } else {
            holder = (WeatherViewHolder) convertView.getTag();
        }
        CityInfo item = (CityInfo) getItem(position);
        if (item != null) {
            holder.nameView.setText(item.getCityName());
            // Recycled rows are cleared first, and each view is tagged with the city id. The tags
            // let the asynchronous task update only the row that currently shows this city.
            holder.iconView.setImageBitmap(null);
            holder.tempView.setText("");
            holder.iconView.setTag("icon_" + item.getCityId());
            holder.progressBar.setTag("progress_" + item.getCityId());
            holder.tempView.setTag("temp_" + item.getCityId());

            // A key mapped to null marks a failed load: the progress bar is hidden, the icon and
            // text stay empty and no new load starts.
            if (StationCache.getWeatherMap().containsKey(item.getCityId())) {
                holder.progressBar.setVisibility(View.GONE);
                DailyForecast forecast = (DailyForecast) StationCache.getWeatherMap().get(
                        item.getCityId());
                if (forecast != null) {
                    holder.iconView.setImageDrawable(StationCache
                            .loadDrawable(context,
                                    "d" + forecast.getTempIconDay()));
                    // For a low of 12 and a high of 20 this reads 12~20℃.
                    holder.tempView.setText(forecast.getTempLow() + "~"
                            + forecast.getTempHigh() + "℃");
                }
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                // Each bind of a city without a cache key starts its own task, so a row rebound
                // before the first task finishes starts another.
                new WeatherLoadTask(this, item).execute();
            }
        }
        return convertView;
    }
}
