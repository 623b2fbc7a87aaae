/*
 * Lists weather readings as rows with a title, a value with its unit, and a horizontal bar whose
 * length and color reflect the value. setRange fixes the bar's scale: values are placed between a
 * rounded-down minimum and the given maximum, then scaled to a progress of 0 to 1000. Temperature
 * bars take their color from a shared table keyed by whole degrees; rain and wind bars use one
 * fixed color. Each row owns its own ShapeDrawable, so recoloring one row leaves the others alone.
 */
package com.mirito.szqx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.DataRecord;

import java.util.List;

public class WeatherAdapter extends BaseAdapter {

    private Context context;
    private List items = null;
    /**
     * Static and built lazily by the first getColor call, then shared by every adapter instance.
     */
    private static SparseIntArray colorMap = null;
    /**
     * Scale ends used by getView; minValue is stored only in its rounded form.
     */
    float maxValue, minValue;

    private static void initColors() {
        // Keys are appended in ascending order, so the SparseIntArray stays sorted with -10 first
        // and 40 last, and every whole number in between has an entry.
        colorMap = new SparseIntArray();
        colorMap.append(-10, Color.parseColor("#96a0be"));
        colorMap.append(-9, Color.parseColor("#8c96be"));
        colorMap.append(-8, Color.parseColor("#828cbe"));
        colorMap.append(-7, Color.parseColor("#7882be"));
        colorMap.append(-6, Color.parseColor("#6e78be"));
        colorMap.append(-5, Color.parseColor("#6473be"));
        colorMap.append(-4, Color.parseColor("#5a6ec3"));
        colorMap.append(-3, Color.parseColor("#5064c3"));
        colorMap.append(-2, Color.parseColor("#3c5ac8"));
        colorMap.append(-1, Color.parseColor("#2850d2"));
        colorMap.append(0, Color.parseColor("#1446d2"));
        colorMap.append(1, Color.parseColor("#0f4be6"));
        colorMap.append(2, Color.parseColor("#1e50fa"));
        colorMap.append(3, Color.parseColor("#1e64fa"));
        colorMap.append(4, Color.parseColor("#1e7de6"));
        colorMap.append(5, Color.parseColor("#1e91e6"));
        colorMap.append(6, Color.parseColor("#1ea0e6"));
        colorMap.append(7, Color.parseColor("#32afdc"));
        colorMap.append(8, Color.parseColor("#32bee1"));
        colorMap.append(9, Color.parseColor("#32cde1"));
        colorMap.append(10, Color.parseColor("#32dce1"));
        colorMap.append(11, Color.parseColor("#28ebe1"));
        colorMap.append(12, Color.parseColor("#32f0d2"));
        colorMap.append(13, Color.parseColor("#32fabe"));
        colorMap.append(14, Color.parseColor("#3cffaa"));
        colorMap.append(15, Color.parseColor("#3cfa96"));
        colorMap.append(16, Color.parseColor("#3cf082"));
        colorMap.append(17, Color.parseColor("#32eb73"));
        colorMap.append(18, Color.parseColor("#41eb5a"));
        colorMap.append(19, Color.parseColor("#5aeb50"));
        colorMap.append(20, Color.parseColor("#73eb46"));
        colorMap.append(21, Color.parseColor("#8ceb4b"));
        colorMap.append(22, Color.parseColor("#9beb4b"));
        colorMap.append(23, Color.parseColor("#a5eb4b"));
        colorMap.append(24, Color.parseColor("#afeb4b"));
        colorMap.append(25, Color.parseColor("#b9eb4b"));
        colorMap.append(26, Color.parseColor("#c8eb4b"));
        colorMap.append(27, Color.parseColor("#d7eb23"));
        colorMap.append(28, Color.parseColor("#e6eb23"));
        colorMap.append(29, Color.parseColor("#f5eb1e"));
        colorMap.append(30, Color.parseColor("#fae61e"));
        colorMap.append(31, Color.parseColor("#ffdc14"));
        colorMap.append(32, Color.parseColor("#ffcd1e"));
        colorMap.append(33, Color.parseColor("#ffbe1e"));
        colorMap.append(34, Color.parseColor("#ffaf1e"));
        colorMap.append(35, Color.parseColor("#ffa00f"));
        colorMap.append(36, Color.parseColor("#ff910f"));
        colorMap.append(37, Color.parseColor("#ff7d0f"));
        colorMap.append(38, Color.parseColor("#ff6900"));
        colorMap.append(39, Color.parseColor("#ff5500"));
        colorMap.append(40, Color.parseColor("#ff4100"));
    }

    public int getColor(String temp) {
        if (colorMap == null) {
            initColors();
        }
        // Rounds to the nearest whole degree and clamps the result into the table's key range. For
        // example, "25.4" gives 25, "-12.6" rounds to -13 and becomes -10, and "43" becomes 40. A
        // string that is not a number makes parseFloat throw.
        int key = Math.round(Float.parseFloat(temp));
        if (key < colorMap.keyAt(0)) {
            key = colorMap.keyAt(0);
        } else if (key > colorMap.keyAt(colorMap.size() - 1)) {
            key = colorMap.keyAt(colorMap.size() - 1);
        }
        // Clamping guarantees that the key exists, so get never falls back to its default of 0.
        return colorMap.get(key);
    }

    public void setRange(float maxValue, float minValue) {
        // The maximum is used as given; only the minimum is rounded outward to a fixed step.
        this.maxValue = maxValue;
        // Buckets the minimum: -3 gives -5, -5 or -7 give -10, -12 gives -20, and any value of 0
        // or above gives 0.
        if (minValue < 0) {
            if (minValue > -5) {
                this.minValue = -5;
            } else if (minValue > -10) {
                this.minValue = -10;
            } else {
                this.minValue = -20;
            }
        } else {
            this.minValue = 0;
        }
    }

    public WeatherAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (DataRecord) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WeatherViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_weather, null/* parent */);
            viewHolder = new WeatherViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.window_title);
            viewHolder.valueView = (TextView) view.findViewById(R.id.value_text);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar_horizontal_withinBox);
            // A fresh ShapeDrawable goes into the progress layer through a ClipDrawable clipped
            // from the left. The bar is therefore drawn as a solid fill in that shape's paint
            // color, up to the progress level.
            LayerDrawable progressDrawable = (LayerDrawable) context.getResources().getDrawable(
                    R.drawable.progressbar_solid_red);
            viewHolder.shape = new ShapeDrawable();
            progressDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(viewHolder.shape,
                    Gravity.LEFT, ClipDrawable.HORIZONTAL));
            viewHolder.progressBar.setProgressDrawable(progressDrawable);
            // The holder keeps the shape so that later binds need to change only its paint color.
            view.setTag(viewHolder);
        } else {
            viewHolder = (WeatherViewHolder) view.getTag();
        }

        DataRecord item = (DataRecord) getItem(position);
        if (item != null) {
            int progress;
            viewHolder.titleView.setText(item.getName());
            if (item.getType().equalsIgnoreCase("temp")) {
                viewHolder.valueView.setText(item.getValue() + "℃");
                ShapeDrawable shape = viewHolder.shape;
                // Places the value on the range and scales it by 1000: max 30, min 0 and value
                // "15" give 500. Math.abs keeps the result non-negative.
                progress = (int) (Math.abs((Float.parseFloat(item.getValue()) - minValue) / (maxValue - minValue)) * 1000);
                // The color is looked up in the table by the same string value, so the bar color
                // follows the reading.
                shape.getPaint().setColor(getColor(item.getValue()));
                viewHolder.progressBar.setProgress(progress);
            } else if (item.getType().equalsIgnoreCase("rain")) {
                viewHolder.valueView.setText(item.getValue() + "mm");
                progress = (int) (Math.abs((Float.parseFloat(item.getValue()) - minValue) / (maxValue - minValue)) * 1000);
                viewHolder.shape.getPaint().setColor(Color.parseColor("#ffdc14"));
                viewHolder.progressBar.setProgress(progress);
            } else if (item.getType().equalsIgnoreCase("wind")) {
                // Wind rows show and scale the wind speed field instead of the value field.
                viewHolder.valueView.setText(item.getWindSpeed() + "m/s");
                progress = (int) (Math.abs((Float.parseFloat(item.getWindSpeed()) - minValue) / (maxValue - minValue)) * 1000);
                viewHolder.shape.getPaint().setColor(Color.parseColor("#ffdc14"));
                viewHolder.progressBar.setProgress(progress);
            }
        }
        return view;
    }
}
