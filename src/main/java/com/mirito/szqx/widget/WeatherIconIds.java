/*
 * Maps weather icon numbers to drawable resources. Widget takes the first two characters of a
 * forecast icon code as a decimal index into smallWeatherIconIds.
 */
package com.mirito.szqx.widget;

import com.mirito.szqx.R;

public interface WeatherIconIds {
	/**
	 * Holds 32 entries, so valid indices are 0 to 31. For example, an icon code starting "05"
	 * gives index 5 and the sixth entry, weather_small_06. The entry order must match the
	 * numbering of the icon codes, or the wrong picture is shown.
	 */
	public static final int[] smallWeatherIconIds = { R.drawable.weather_small_01, R.drawable.weather_small_02, R.drawable.weather_small_03,
			R.drawable.weather_small_04, R.drawable.weather_small_05, R.drawable.weather_small_06, R.drawable.weather_small_07,
			R.drawable.weather_small_08, R.drawable.weather_small_09, R.drawable.weather_small_10, R.drawable.weather_small_11,
			R.drawable.weather_small_12, R.drawable.weather_small_13, R.drawable.weather_small_14, R.drawable.weather_small_15,
			R.drawable.weather_small_16, R.drawable.weather_small_17, R.drawable.weather_small_18, R.drawable.weather_small_19,
			R.drawable.weather_small_20, R.drawable.weather_small_21, R.drawable.weather_small_22, R.drawable.weather_small_23,
			R.drawable.weather_small_24, R.drawable.weather_small_25, R.drawable.weather_small_26, R.drawable.weather_small_27,
			R.drawable.weather_small_28, R.drawable.weather_small_29, R.drawable.weather_small_30, R.drawable.weather_small_31,
			R.drawable.weather_small_32 };
	
	/**
	 * Holds the large variants in the same order and count, so one index picks the matching icon
	 * in either array.
	 */
	public static final int[] largeWeatherIconIds = { R.drawable.weather_large_01, R.drawable.weather_large_02, R.drawable.weather_large_03,
			R.drawable.weather_large_04, R.drawable.weather_large_05, R.drawable.weather_large_06, R.drawable.weather_large_07,
			R.drawable.weather_large_08, R.drawable.weather_large_09, R.drawable.weather_large_10, R.drawable.weather_large_11,
			R.drawable.weather_large_12, R.drawable.weather_large_13, R.drawable.weather_large_14, R.drawable.weather_large_15,
			R.drawable.weather_large_16, R.drawable.weather_large_17, R.drawable.weather_large_18, R.drawable.weather_large_19,
			R.drawable.weather_large_20, R.drawable.weather_large_21, R.drawable.weather_large_22, R.drawable.weather_large_23,
			R.drawable.weather_large_24, R.drawable.weather_large_25, R.drawable.weather_large_26, R.drawable.weather_large_27,
			R.drawable.weather_large_28, R.drawable.weather_large_29, R.drawable.weather_large_30, R.drawable.weather_large_31,
			R.drawable.weather_large_32 };
}
