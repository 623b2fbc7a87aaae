/*
 * Shows one town's weather in a pull-to-refresh page: the current observation with date,
 * temperature, wind arrow and rotating detail pages, a horizontal hourly strip, and up to three
 * daily columns. onCreate reads the town and the mode flags from the arguments. onCreateView
 * inflates the layout once and reuses rootView afterwards. onActivityCreated then loads data,
 * either for the given town or, on the located page, by resolving a station from location first.
 * LoadDetailTask, LoadHourlyListTask and LoadDailyListTask are started for each missing part, and
 * currentWeather, hourlyList and dailyList are the state that showCurrentWeather,
 * showHourlyForecast and showDailyForecast draw. The three loading flags, read by isLoading, make
 * refresh skip while any of them is true.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.DateUtil;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.bean.RealState;
import com.mirito.szqx.data.ResultCallback;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.image.LocationCallback;
import com.mirito.szqx.image.LocationManager;
import com.mirito.szqx.model.DailyForecast;
import com.mirito.szqx.model.HourlyForecast;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.model.RealtimeWeather;
import com.mirito.szqx.ui.gis.CityListHelper;
import com.mirito.szqx.view.HorizontalScrollListener;
import com.mirito.szqx.view.MyHorizontalScrollView;

import java.util.Calendar;
import java.util.List;

public class TownWeatherFragment extends Fragment {

	public static final String TAG = TownWeatherFragment.class.getSimpleName();

	/**
	 * Station whose weather is shown. It comes from the "town" argument or from setTown, and stays
	 * null on a located page until a station has been resolved.
	 */
	StationInfo town;

	// current weather
	RealtimeWeather currentWeather = null;

	/**
	 * Holds HourlyForecast items, which showHourlyForecast draws in the scrolling strip. Null means
	 * not loaded yet, and that is what makes loadWeatherData start its task.
	 */
	List hourlyList = null;

	// daily
	List dailyList;

	/**
	 * Layout inflated by the first onCreateView call and returned again by later calls, so every
	 * widget field below stays bound to the same views.
	 */
	private View rootView;
	/**
	 * Package-visible because WeatherRefreshListener calls onRefreshComplete on it.
	 */
	PullToRefreshScrollView scrollView;
	private ImageView loadingIcon;
	private ImageView locateIcon;
	private TextView townNameView;
	private RelativeLayout townNameLayout;
	private ImageButton addButton;
	TextView statusText;
	private TextView temperatureText;
	private TextView windText;
	private ImageView windArrow;
	private View currentPanel;
	private TextView dateText;
	private TextView dayText;
	private TextView weekdayText;
	private ViewFlipper iconFlipper;
	private ViewFlipper detailFlipper;
	private LinearLayout hourlyContainer;
	private MyHorizontalScrollView hourlyScrollView;
	private LinearLayout dailyContainer;
	private View leftArrow;
	private View rightArrow;
	/**
	 * Sum of the strip item widths in pixels. showHourlyForecast rebuilds it, and updateArrows
	 * compares it with the scroll view width.
	 */
	private int contentWidth;
	private Animation fadeInAnimation;

	/**
	 * Only newInstance sets this to true. When true, loadWeatherData hides the hourly and daily
	 * views, and neither loadWeatherData nor refresh starts their tasks.
	 */
	private boolean realtimeOnly = false;
	/**
	 * Read only while onCreateView builds the layout for the first time, so setRefreshable has an
	 * effect only if it is called before then; false disables pulling.
	 */
	private boolean refreshable = true;
	/**
	 * Host activity as an ActivityNavigator, or null when the host does not implement it.
	 */
	ActivityNavigator childListener = null;
	boolean isLocal; // 是否定位城市

	/**
	 * isLoading ORs these three flags, and refresh does nothing while any of them is true.
	 */
	boolean currentLoading = false;
	boolean hourlyLoading = false;
	boolean dailyLoading = false;

	/**
	 * Lets onActivityCreated load data only on its first call; later calls only re-apply the wind
	 * arrow.
	 */
	private boolean firstLoad = true;

	/**
	 * Attached to scrollView in onCreateView, and only when refreshable is true.
	 */
	OnRefreshListener refreshListener = new WeatherRefreshListener(this);

	/**
	 * Inflates one hourly strip item and fills in the time, the condition, the icon, the
	 * temperature with a Celsius sign and the item's colour bar. A null forecast gives null. gone
	 * hides the separator line; showHourlyForecast passes true only for the last item, so the
	 * strip does not end with a separator.
	 */
	private static View createHourlyView(final Context context,
			final HourlyForecast forecast, final boolean gone) {
		View itemView = null;
		if (forecast != null) {
			itemView = View.inflate(context, 2130903076, null);
			final TextView timeText = (TextView) itemView.findViewById(2131296388);
			final ImageView iconImage = (ImageView) itemView
					.findViewById(2131296389);
			final TextView conditionText = (TextView) itemView
					.findViewById(2131296390);
			final TextView temperatureText = (TextView) itemView
					.findViewById(2131296391);
			final ImageView colorHint = (ImageView) itemView.findViewById(2131296393);
			final View separatorLine = itemView.findViewById(2131296392);
			if (gone) {
				separatorLine.setVisibility(View.GONE);
			}
			timeText.setText(forecast.getTime());
			conditionText.setText(forecast.getWeather());
			iconImage.setImageDrawable(StationCache.loadDrawable(context,
					forecast.getIcon()));
			temperatureText.setText(new StringBuilder(String.valueOf(forecast
					.getTemperature())).append("\u2103").toString());
			colorHint.setBackgroundColor(forecast.getColor());
		}
		return itemView;
	}

	/**
	 * Inflates one daily column: the date followed by the weekday, then the day and night icon,
	 * condition and temperature. The icon names get a "d" or "n" prefix before
	 * StationCache.loadDrawable, so a day icon "01.png" is looked up as "d01.png". A null forecast
	 * gives null.
	 */
	private static View createDailyView(final Context context,
			final DailyForecast forecast) {
		View itemView = null;
		if (forecast != null) {
			itemView = View.inflate(context, 2130903126, null);
			final TextView dateText = (TextView) itemView.findViewById(2131296590);
			final ImageView dayIconImage = (ImageView) itemView
					.findViewById(2131296591);
			final TextView dayConditionText = (TextView) itemView
					.findViewById(2131296592);
			final TextView dayTemperatureText = (TextView) itemView
					.findViewById(2131296593);
			final ImageView nightIconImage = (ImageView) itemView
					.findViewById(2131296594);
			final TextView nightConditionText = (TextView) itemView
					.findViewById(2131296595);
			final TextView nightTemperatureText = (TextView) itemView
					.findViewById(2131296596);
			dateText.setText(new StringBuilder(String.valueOf(forecast.getDate()))
					.append(" ").append(forecast.getWeek()).toString());
			dayIconImage.setImageDrawable(StationCache.loadDrawable(context,
					new StringBuilder("d").append(forecast.getDayIcon()).toString()));
			dayConditionText.setText(forecast.getDayWeather());
			dayTemperatureText.setText(new StringBuilder(String
					.valueOf(forecast.getDayTemperature())).append("\u2103").toString());
			nightIconImage.setImageDrawable(StationCache.loadDrawable(context,
					new StringBuilder("n").append(forecast.getNightIcon()).toString()));
			nightConditionText.setText(forecast.getNightWeather());
			nightTemperatureText.setText(new StringBuilder(String
					.valueOf(forecast.getNightTemperature())).append("\u2103").toString());
		}
		return itemView;
	}

	/**
	 * Builds a page for a chosen town in realtime-only mode: only the current observation loads,
	 * and is_local is not set, so it reads as false.
	 */
	public static TownWeatherFragment newInstance(final StationInfo town) {
		final TownWeatherFragment weatherFragment = new TownWeatherFragment();
		final Bundle arguments = new Bundle();
		arguments.putSerializable("town", town);
		arguments.putBoolean("realtime_only", true);
		weatherFragment.setArguments(arguments);
		return weatherFragment;
	}

	/**
	 * Builds a full page that also loads the hourly and daily forecasts. isLocal marks the
	 * located-town page. With a null defaultTown and isLocal true, onActivityCreated resolves the
	 * town from location first.
	 */
	public static TownWeatherFragment newLocalInstance(
			final StationInfo defaultTown, final boolean isLocal) {
		final TownWeatherFragment weatherFragment = new TownWeatherFragment();
		final Bundle arguments = new Bundle();
		arguments.putSerializable("town", defaultTown);
		arguments.putBoolean("is_local", isLocal);
		weatherFragment.setArguments(arguments);
		return weatherFragment;
	}

	/**
	 * An angle of -1 means no direction and hides the arrow. Otherwise the arrow turns about its
	 * centre from 0 to angle minus 180, and fillAfter keeps the final angle. Example: 90 gives a
	 * turn of -90; 0 gives -180, which is flipped to +180 so the arrow turns the other way.
	 * animated selects a 3-second rotation or an instant one.
	 */
	private void rotateWindArrow(final float angle, final boolean animated) {
		if (angle != -1.0F) {
			windArrow.setVisibility(View.VISIBLE);
			final float actualAngle = (angle - 180.0F);
			final float normalizedAngle;
			if (actualAngle == -180.0F) {
				normalizedAngle = -actualAngle;
			} else {
				normalizedAngle = actualAngle;
			}
			final Animation animation = new RotateAnimation(0.0F, normalizedAngle, Animation.RELATIVE_TO_SELF,
					0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			if (animated) {
				animation.setDuration(3000L);
			} else {
				animation.setDuration(0L);
			}
			animation.setFillAfter(true);
			windArrow.startAnimation(animation);
		} else {
			windArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the left and right scroll hints of the hourly strip for the current scroll offset.
	 * overflow is how far the strip can scroll, and a 10 px margin counts a position near either
	 * end as that end. Example: contentWidth 960 in a 720 px view gives overflow 240; at scrollX 5
	 * only the right arrow shows, and at 235 only the left one. When the strip fits (overflow 0 or
	 * less), both arrows keep their current visibility.
	 */
	void updateArrows(final int scrollX) {
		final int overflow = contentWidth - hourlyScrollView.getWidth();
		// roll arrow
		if (overflow > 0) {
			if (scrollX < 10) {
				leftArrow.setVisibility(View.INVISIBLE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
			}
			if (scrollX > overflow - 10) {
				rightArrow.setVisibility(View.INVISIBLE);
			} else {
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Maps a Chinese wind-direction name to an angle. North is 0, and the fifteen other
	 * sixteen-point names rise in steps of 22.5 from 11.26, going round through east, south and
	 * west. Empty or unmatched input returns -1, which rotateWindArrow treats as no direction.
	 */
	public static float windDirectionToDegrees(final String direction) {
		float degrees = -1.0F;
		if (!StringUtil.isEmpty(direction)) {
			if ("北风".equals(direction)) {
				degrees = 0.0F;
			} else if (direction.equals("东北偏北风")) {
				degrees = 11.26F;
			} else if (direction.equals("东北风")) {
				degrees = 33.76F;
			} else if (direction.equals("东北偏东风")) {
				degrees = 56.26F;
			} else if (direction.equals("东风")) {
				degrees = 78.76F;
			} else if (direction.equals("东南偏东风")) {
				degrees = 101.26F;
			} else if (direction.equals("东南风")) {
				degrees = 123.76F;
			} else if (direction.equals("东南偏南风")) {
				degrees = 146.26F;
			} else if (direction.equals("南风")) {
				degrees = 168.76F;
			} else if (direction.equals("西南偏南风")) {
				degrees = 191.26F;
			} else if (direction.equals("西南风")) {
				degrees = 213.76F;
			} else if (direction.equals("西南偏西风")) {
				degrees = 236.26F;
			} else if (direction.equals("西风")) {
				degrees = 258.76F;
			} else if (direction.equals("西北偏西风")) {
				degrees = 281.26F;
			} else if (direction.equals("西北风")) {
				degrees = 303.76F;
			} else if (direction.equals("西北偏北风")) {
				degrees = 326.26F;
			}
		}
		return degrees;
	}

	/**
	 * Always stops the loading indicators. Only the located page also sets a status message and
	 * hides the current panel, the hourly strip and the daily row.
	 */
	final void showNoData() {
		hideLoading();
		if (isLocal) {
			statusText.setText(2131361834);
			currentPanel.setVisibility(View.INVISIBLE);
			hourlyScrollView.setVisibility(View.INVISIBLE);
			dailyContainer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Resolves the station for the located page. A refresh always asks LocationManager for a new
	 * fix through locationCallback. Otherwise a cached local station is applied at once through
	 * setTown. Failing that, locate may return a fix straight away, and the station is then looked
	 * up by longitude and latitude with weatherCallback receiving the result. A null fix starts no
	 * lookup here.
	 */
	private void loadLocation(final boolean forRefresh) {
		statusText.setText(2131361833);
		if (forRefresh) {
			LocationManager.requestLocation(locationCallback);
		} else {
			final StationInfo station = StationCache.getLocalStation();
			if (station != null) {
				setTown(station);
			} else {
				final BDLocation location = LocationManager
						.locate(locationCallback);
				if (location != null) {
					StationCache.loadLocalStation(location.getLongitude(), location.getLatitude(),
							weatherCallback);
				}
			}
		}
	}

	/**
	 * Does nothing without a town. It shows the town name and makes it open the city map. It shows
	 * the add button on a located page that has a name, and hides the locate icon otherwise. It
	 * then starts the loading animation and starts a task for each of currentWeather, dailyList
	 * and hourlyList that is still null, skipping both lists in realtime-only mode.
	 */
	private void loadWeatherData() {
		if (town != null) {
			if (StringUtil.isNotEmpty(town.getForecastId())) {
				townNameView.setText(town.getForecastId());
				townNameLayout.setOnClickListener(new CityMapClickListener(this));
			}
			if (isLocal && !StringUtil.isEmpty(town.getForecastId())) {
				addButton.setVisibility(View.VISIBLE);
			} else {
				locateIcon.setVisibility(View.INVISIBLE);
			}
			loadingIcon.setVisibility(View.VISIBLE);
			((AnimationDrawable) loadingIcon.getBackground()).start();
			if (currentWeather == null) {
				new LoadDetailTask(this, town).execute(new Void[0]);
			}
			if (realtimeOnly) {
				dailyContainer.setVisibility(View.INVISIBLE);
				hourlyScrollView.setVisibility(View.INVISIBLE);
			} else {
				if (dailyList == null) {
					new LoadDailyListTask(this, town).execute(new Void[0]);
				}
				if (hourlyList == null) {
					new LoadHourlyListTask(this, town).execute(new Void[0]);
				}
			}
		}
	}

	/**
	 * Reads the wind angle from getWindDegree as a number. Empty or unparsable text leaves -1, so
	 * the arrow is hidden. Any value beyond ±360 is drawn as 0. Example: "450" gives 0, and "-1"
	 * keeps the arrow hidden.
	 */
	private void updateWindArrow(final boolean animated) {
		if (currentWeather != null) {
			float windData = -1.0F;
			final String windDirectionString = currentWeather.getWindDegree();
			if (windDirectionString != null
					&& windDirectionString.length() != 0) {
				try {
					windData = Float
							.parseFloat(windDirectionString);
				} catch (final NumberFormatException e) {
					Logger.error(TAG, e.getMessage(), e);
				}
			}
			float data = windData;
			if (Math.abs(windData) > 360.0F) {
				data = 0.0F;
			}
			rotateWindArrow(data, animated);
		}
	}

	/**
	 * Hides the host's loading indicator when the host is a BaseTitleActivity, and always removes
	 * the spinning icon.
	 */
	final void hideLoading() {
		final Activity activity = getActivity();
		if (activity instanceof BaseTitleActivity) {
			((BaseTitleActivity) activity).hideLoading();
		}
		loadingIcon.setVisibility(View.GONE);
	}

	/**
	 * Fills the current panel. The date parts come from the device calendar when there is no data
	 * or no year. Any non-empty year and month, day or weekday from the data then overrides them
	 * one at a time. The temperature gets a Celsius sign unless it is "N/A", and its colour is
	 * blue at or below 0, red at 35 or above, and white in between. Wind, icons, the arrow and the
	 * detail pages follow, and the located page also publishes a summary line and its real state.
	 */
	@SuppressWarnings("deprecation")
	final void showCurrentWeather() {
		currentPanel.setVisibility(View.VISIBLE);
		String dateString;
		String dayNumber;
		String dayName;
		if (currentWeather == null
				|| StringUtil.isEmpty(currentWeather.getYear())) {
			final Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so March (2) is shown as 3.
			dateString = new StringBuilder(String.valueOf(calendar
					.get(Calendar.YEAR))).append("年")
					.append(calendar.get(Calendar.MONTH) + 1).append("月")
					.toString();
			dayNumber = new StringBuilder(String.valueOf(calendar
					.get(Calendar.DAY_OF_MONTH))).toString();
			dayName = "星期" + DateUtil.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
			dateText.setText(dateString);
			dayText.setText(dayNumber);
			weekdayText.setText(dayName);
		}
		if (currentWeather != null) {
			if (StringUtil.isNotEmpty(currentWeather.getYear())
					&& StringUtil.isNotEmpty(currentWeather.getMonth())) {
				dateString = new StringBuilder(
						String.valueOf(currentWeather.getYear())).append("年")
						.append(currentWeather.getMonth()).append("月").toString();
				dateText.setText(dateString);
			}
			if (StringUtil.isNotEmpty(currentWeather.getDay())) {
				dayNumber = currentWeather.getDay();
				dayText.setText(dayNumber);
			}
			if (StringUtil.isNotEmpty(currentWeather.getWeekday())) {
				dayName = currentWeather.getWeekday();
				weekdayText.setText(dayName);
			}
			if (isLocal) {
				CityListHelper.locateCity(getActivity(),
						town.getCityId(), new DistanceUpdater(this));
			}

			if (StringUtil.isNotEmpty(currentWeather.getStatus())) {
				statusText.setText(
						new StringBuilder("\n").append(currentWeather.getStatus())
						.toString());
			}

			final String temperature = currentWeather.getTemperature();
			if (StringUtil.isNotEmpty(temperature)) {
				if ("N/A".equals(temperature)) {
					temperatureText.setText(temperature);
				} else {
					temperatureText.setText(new StringBuilder(String.valueOf(
							temperature)).append("\u2103").toString());
					// A value that fails to parse, such as "--", is only logged, and the text
					// keeps the colour from the previous draw.
					try {
						final float temperatureValue = Float
								.valueOf(temperature);
						if (temperatureValue <= 0.0F) {
							temperatureText.setTextColor(Color.rgb(6, 79, 177));
						} else if (temperatureValue >= 35.0F) {
							temperatureText.setTextColor(Color.rgb(247, 33, 5));
						} else {
							temperatureText.setTextColor(Color.WHITE);
						}
					} catch (final NumberFormatException e) {
						Logger.error(TAG, e.getMessage(), e);
					}
				}
			}

			final String windDirection = currentWeather.getWindDirection();
			final String windPower = currentWeather.getWindPower();
			// Wind power goes on the first line and the direction on the next. With no power, the
			// text starts with the line break.
			final StringBuilder windInfo = new StringBuilder();
			if (StringUtil.isNotEmpty(windPower)) {
				windInfo.append(windPower);
			}
			if (StringUtil.isNotEmpty(windDirection)) {
					windInfo.append("\n").append(windDirection);
			}
			windText.setText(windInfo.toString());

			// Each icon name becomes an ImageView tagged with that name and wired to
			// iconClickListener. An empty or null list hides the flipper.
			if (currentWeather.getIcons() == null
					|| currentWeather.getIcons().size() == 0) {
				iconFlipper.setVisibility(View.INVISIBLE);
			} else {
				iconFlipper.setVisibility(View.VISIBLE);
				iconFlipper.removeAllViews();
				for (int i = 0; i < currentWeather.getIcons().size(); ++i) {
					final ImageView iconImage = new ImageView(getActivity());
					iconImage.setTag(currentWeather.getIcons().get(i));
					iconImage.setOnClickListener(this.iconClickListener);
					iconImage.setImageDrawable(StationCache.loadDrawable(
							getActivity(), (String) currentWeather.getIcons().get(i)));
					iconFlipper.addView(iconImage);
				}
				// A blank ImageView without a background is added as the last flipper page, so the
				// cycle shows an empty frame after the icons.
				final View view = new ImageView(getActivity());
				view.setBackgroundResource(0);
				iconFlipper.addView(view);
				iconFlipper.startFlipping();
			}

			updateWindArrow(true);
			if (isLocal) {
				// The summary is the town name, the temperature text as displayed (with its
				// Celsius sign, or N/A), the wind power and the wind direction, joined by spaces.
				MyApplication.setCityName(new StringBuilder(String
						.valueOf(town.getForecastId())).append(" ")
						.append(temperatureText.getText().toString())
						.append(" ").append(currentWeather.getWindPower()).append(" ")
						.append(currentWeather.getWindDirection()).toString());
				publishRealState();
			}
			// showDetails reads currentWeather without a null check, so it must only be called
			// inside this non-null branch.
			showDetails();
		}
	}

	/**
	 * The located town also hands its current observation to the publish screen: the realtime
	 * temperature and the weather code of today's forecast, the first two characters of its day icon
	 * ("01.png" gives "01"). Called when either arrives, so the later one completes it.
	 */
	void publishRealState() {
		if (isLocal && currentWeather != null) {
			final RealState realState = new RealState();
			realState.setN_T(currentWeather.getTemperature());
			if (dailyList != null && dailyList.size() != 0) {
				// substring(0, 2) requires a day icon of at least two characters.
				realState.setVC2_CURRENT_METEO_CODE(((DailyForecast) dailyList.get(0)).getDayIcon()
						.substring(0, 2));
			}
			WeatherManager.getWeatherService().setRealState(realState);
		}
	}

	/**
	 * Rebuilds the hourly strip with equal-width items: one sixth of the scroll view's width, or a
	 * dimension resource while the view has not been laid out yet (width 0). contentWidth adds one
	 * width per list entry; for example, 24 entries at 120 px give 2880. The strip is then
	 * scrolled back to the start and the arrows are reset. A null or empty list hides the strip.
	 */
	final void showHourlyForecast() {
		if (hourlyList != null && hourlyList.size() != 0) {
			hourlyContainer.removeAllViews();
			final int width = hourlyScrollView.getWidth();
			int viewWidth = 0;
			if (width == 0) {
				viewWidth = getResources().getDimensionPixelSize(2131230732);
			} else {
				viewWidth = width / 6;
			}
			contentWidth = 0;
			int i = 0;
			while (true) {
				if (i >= hourlyList.size()) {
					break;
				}
				final View hourlyView = createHourlyView(getActivity(),
						(HourlyForecast) hourlyList.get(i),
						i == hourlyList.size() - 1);
				hourlyView.setOnClickListener(hourlyClickListener);
				if (hourlyView != null) {
					final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
					hourlyContainer.addView(hourlyView, layoutParams);
				}
				contentWidth += viewWidth;
				++i;
			}
			hourlyScrollView.scrollTo(0, 0);
			updateArrows(0);
			// Fades in only when the strip first appears; redrawing a strip that is already
			// visible does not animate again.
			if (!hourlyScrollView.isShown()) {
				hourlyScrollView.setVisibility(View.VISIBLE);
				hourlyScrollView.startAnimation(fadeInAnimation);
			}
		} else {
			hourlyScrollView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Draws the first three DailyForecast entries of dailyList, or as many as it holds, as
	 * equal-width columns (width 0, weight 1). The container fades in only when it was not already
	 * shown.
	 */
	final void showDailyForecast() {
		if (dailyList == null || dailyList.size() == 0) {
			dailyContainer.setVisibility(View.INVISIBLE);
		} else {
			dailyContainer.removeAllViews();
			int i = 0;
			while (true) {
				if (i >= 3 || i >= dailyList.size()) {
					
					if (!dailyContainer.isShown()) {
						dailyContainer.setVisibility(View.VISIBLE);
						dailyContainer.startAnimation(fadeInAnimation);
					}
					break;
				}
				final DailyForecast forecast = (DailyForecast) dailyList
						.get(i);
				final View detailView = createDailyView(getActivity(),
						forecast);
				final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
				dailyContainer.addView(detailView, layoutParams);
				++i;
			}
		}
	}

	/**
	 * Builds up to three two-value pages in detailFlipper: humidity with pressure, PM2.5 with air
	 * quality, and rainfall with visibility. Empty values fall back to the unknown text, and a
	 * page is added only when neither of its values equals that text. Flipping starts only with
	 * two or more pages, so a single page stays still.
	 */
	private void showDetails() {
		detailFlipper.removeAllViews();
		final String unknown = getString(2131361831);
		
		String pressure = "";
		String humidity = "";
		if (StringUtil.isNotEmpty(currentWeather.getHumidity())) {
			humidity = currentWeather.getHumidity();
		}
		if ("".equals(humidity)) {
			humidity = unknown;
		}
		if (StringUtil.isNotEmpty(currentWeather.getPressure())) {
			pressure = currentWeather.getPressure();
		}
		// The unit is appended after a space; for example, "1013" and "hPa" give "1013 hPa".
		if (StringUtil.isNotEmpty(currentWeather.getPressureUnit())) {
			pressure = new StringBuilder(String.valueOf(pressure)).append(" ")
					.append(currentWeather.getPressureUnit()).toString();
		}
		if ("".equals(pressure)) {
			pressure = unknown;
		}
		if (!humidity.equals(unknown) && !pressure.equals(unknown)) {
			final View humidityPage = View.inflate(getActivity(), 2130903127, null);
			final TextView humidityView = (TextView) humidityPage.findViewById(2131296597);
			final TextView pressureView = (TextView) humidityPage.findViewById(2131296598);
			humidityView.setText(humidity);
			humidityView.setCompoundDrawablesWithIntrinsicBounds(2130837660, 0, 0, 0);
			pressureView.setText(pressure);
			pressureView.setCompoundDrawablesWithIntrinsicBounds(2130837664, 0, 0, 0);
			detailFlipper.addView(humidityPage);
		}

		final String airText = currentWeather.getPm25();
		String pm25Value = airText;
		// keep only the value before the first space
		if (StringUtil.isNotEmpty(airText)
				&& airText.contains(" ")) {
			final String[] array = airText.split(" ");
			if (array.length > 0) {
				pm25Value = array[0];
			}
		}
		String pm25 = "";
		if (StringUtil.isNotEmpty(currentWeather.getPm25())) {
			// The first token is trimmed, and "m3" inside it is replaced by a string resource; for
			// example, "35ug/m3 light" keeps "35ug/m3" before the replacement. The page later
			// renders pm25 with Html.fromHtml, so any markup in it is interpreted.
			pm25 = pm25Value.trim().replace("m3", getString(2131361827));
		}
		if ("".equals(pm25)) {
			pm25 = unknown;
		}
		String airQuality = "";
		if (StringUtil.isNotEmpty(currentWeather.getAirQuality())) {
			airQuality = currentWeather.getAirQuality();
		}
		if ("".equals(airQuality)) {
			airQuality = unknown;
		}
		if (!pm25.equals(unknown) && !airQuality.equals(unknown)) {
			final View airPage = View.inflate(getActivity(), 2130903127, null);
			final TextView pm25View = (TextView) airPage
					.findViewById(2131296597);
			final TextView airQualityView = (TextView) airPage
					.findViewById(2131296598);
			pm25View.setText(Html.fromHtml(pm25));
			pm25View.setCompoundDrawablesWithIntrinsicBounds(2130837661, 0, 0, 0);
			airQualityView.setText(airQuality);
			airQualityView.setCompoundDrawablesWithIntrinsicBounds(2130837659, 0, 0, 0);
			detailFlipper.addView(airPage);
		}

		String rainfall = "";
		if (StringUtil.isNotEmpty(currentWeather.getRainfall())) {
			rainfall = currentWeather.getRainfall();
		}
		if (StringUtil.isNotEmpty(currentWeather.getRainfallUnit())) {
			rainfall = new StringBuilder(String.valueOf(rainfall)).append(" ")
					.append(currentWeather.getRainfallUnit()).toString();
		}
		if ("".equals(rainfall)) {
			rainfall = unknown;
		}
		String visibility = "";
		if (StringUtil.isNotEmpty(currentWeather.getVisibility())) {
			visibility = currentWeather.getVisibility();
		}
		if ("".equals(visibility)) {
			visibility = unknown;
		}
		if (!rainfall.equals(unknown) && !visibility.equals(unknown)) {
			final View rainfallPage = View.inflate(getActivity(), 2130903127, null);
			final TextView rainfallView = (TextView) rainfallPage
					.findViewById(2131296597);
			final TextView visibilityView = (TextView) rainfallPage
					.findViewById(2131296598);
			rainfallView.setText(rainfall);
			rainfallView.setCompoundDrawablesWithIntrinsicBounds(2130837663, 0, 0, 0);
			visibilityView.setText(visibility);
			visibilityView.setCompoundDrawablesWithIntrinsicBounds(2130837662, 0, 0, 0);
			detailFlipper.addView(rainfallPage);
		}
		if (detailFlipper.getChildCount() > 1) {
			detailFlipper.startFlipping();
		}
	}

	final boolean isLoading() {
		return this.currentLoading || this.hourlyLoading || this.dailyLoading;
	}

	/**
	 * Ignored while any load runs. It starts the spinner. If the interested-city list is not
	 * cached, it asks the parent HomeFragment to refresh instead and returns; a parent of another
	 * type is only logged. Otherwise the located page re-resolves its location, and a fixed town
	 * restarts the detail task and, unless in realtime-only mode, the hourly and daily tasks, even
	 * when data is already present.
	 */
	public void refresh() {
		if (!isLoading()) {
			loadingIcon.setVisibility(View.VISIBLE);
			((AnimationDrawable) loadingIcon.getBackground()).start();
			if (StationCache.getInterestedCities() == null) {
				Logger.warn(TAG, "City list not loaded, refetching");
				try {
					final HomeFragment home = (HomeFragment) getParentFragment();
					if (home != null) {
						home.refresh();
					}
				} catch (final ClassCastException e) {
					Logger.error(TAG, e.getMessage(), e);
				}
				return;
			}
			if (isLocal) {
				loadLocation(true);
			} else if (town != null) {
				new LoadDetailTask(this, town).execute(new Void[0]);
				if (!realtimeOnly) {
					new LoadHourlyListTask(this, town).execute(new Void[0]);
					new LoadDailyListTask(this, town).execute(new Void[0]);
				}
			}
		}
	}

	/**
	 * Does nothing unless both a town and current weather exist. It sends an ACTION_SEND intent
	 * whose text joins, with full-width commas, the town name, the temperature with a Celsius
	 * sign, the wind power and direction, and then a string resource followed by the status.
	 * imagePath is parsed into a Uri and attached as the stream, with the image type.
	 */
	public void shareWeather(final String imagePath) {
		if (town != null && currentWeather != null) {
			final StringBuilder messageBuilder = new StringBuilder();
			messageBuilder
					.append(town.getForecastId())
					.append("，")
					.append(new StringBuilder(String
							.valueOf(currentWeather.getTemperature())).append("\u2103")
							.toString()).append("，").append(currentWeather.getWindPower())
					.append(currentWeather.getWindDirection()).append("，")
					.append(getString(2131361792))
					.append(currentWeather.getStatus());
			final String message = messageBuilder.toString();

			final Intent intent = new Intent("android.intent.action.SEND");
			intent.putExtra("android.intent.extra.TEXT", message);
			intent.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
			intent.setType("image/*");
			startActivity(intent);
		}
	}

	public void setRefreshable(final boolean refreshable) {
		this.refreshable = refreshable;
	}

	/**
	 * A null town is ignored. currentWeather and both lists are cleared, so loadWeatherData
	 * reloads every part for the new town.
	 */
	public void setTown(final StationInfo defaultTown) {
		if (defaultTown != null) {
			town = defaultTown;
			hourlyList = null;
			dailyList = null;
			currentWeather = null;
			loadWeatherData();
		}
	}

	/**
	 * Handed to LocationManager by loadLocation, both for the refresh request and for the initial
	 * locate.
	 */
	LocationCallback locationCallback = new LocationResultListener(this);

	/**
	 * The first call loads data: a known town directly, otherwise the located page from location
	 * without forcing a new fix. Later calls only re-apply the wind arrow instantly.
	 */
	@Override
	public void onActivityCreated(final Bundle state) {
		super.onActivityCreated(state);
		if (firstLoad) {
			firstLoad = false;
			if (town != null) {
				loadWeatherData();
			} else if (isLocal) {
				loadLocation(false);
			}
		} else {
			updateWindArrow(false);
		}
	}

	/**
	 * A host that is not an ActivityNavigator is only logged, and childListener keeps its previous
	 * value, which is null at first.
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			childListener = (ActivityNavigator) activity;
		} catch (final ClassCastException e) {
			Logger.warn(TAG,
					"No OnChildCallbackListener for this HomeItemFragment");
		}
	}

	/**
	 * Reads the arguments before any view exists. town may be null, is_local defaults to false,
	 * and realtime_only is false when absent, as it is for newLocalInstance. The fade-in used by
	 * both forecast rows is loaded here.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle arguments = getArguments();
		if (arguments != null) {
			town = (StationInfo) arguments.getSerializable("town");
			isLocal = arguments.getBoolean("is_local", false);
			realtimeOnly = arguments.getBoolean("realtime_only");
		}
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(),
				2130968577);
	}

	View.OnClickListener iconClickListener = new AlarmIconClickListener(this);

	/**
	 * Receives the station looked up from coordinates in loadLocation.
	 */
	ResultCallback weatherCallback = new DataResultListener(this);

	/**
	 * Inflates the layout once and caches it in rootView. A later call first removes the cached
	 * view from its old parent, because a view can have only one parent, and returns it without
	 * looking the widgets up again. The first build wires up pull-to-refresh (or disables it),
	 * hides the add button, the wind arrow, the daily row, the hourly strip and both scroll arrows
	 * until data arrives, and attaches the click and scroll listeners.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View view;
		if (rootView != null) {
			final ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			view = rootView;
		} else {
			view = inflater.inflate(2130903078, container, false);
			scrollView = (PullToRefreshScrollView) view.findViewById(2131296402);
			// Lets the content stretch to the full viewport height when it is shorter than the
			// screen.
			scrollView.getRefreshableView().setFillViewport(true);
			if (refreshable) {
				scrollView.setOnRefreshListener(refreshListener);
			} else {
				scrollView.setMode(Mode.DISABLED);
			}
			loadingIcon = (ImageView) view.findViewById(2131296401);
			locateIcon = (ImageView) view.findViewById(2131296410);
			townNameView = (TextView) view.findViewById(2131296412);
			townNameLayout = (RelativeLayout) view.findViewById(2131296411);
			addButton = (ImageButton) view.findViewById(2131296413);
			addButton.setVisibility(View.INVISIBLE);
			addButton.setOnClickListener(addClickListener);
			statusText = (TextView) view.findViewById(2131296414);
			temperatureText = (TextView) view.findViewById(2131296415);
			windText = (TextView) view.findViewById(2131296418);
			windArrow = (ImageView) view.findViewById(2131296417);
			windArrow.setVisibility(View.INVISIBLE);
			currentPanel = view.findViewById(2131296420);
			dateText = (TextView) view.findViewById(2131296421);
			dayText = (TextView) view.findViewById(2131296422);
			weekdayText = (TextView) view.findViewById(2131296423);
			iconFlipper = (ViewFlipper) view.findViewById(2131296424);
			detailFlipper = (ViewFlipper) view.findViewById(2131296419);
			dailyContainer = (LinearLayout) view.findViewById(2131296403);
			dailyContainer.setVisibility(View.INVISIBLE);
			dailyContainer.setOnClickListener(dailyClickListener);
			hourlyScrollView = (MyHorizontalScrollView) view.findViewById(2131296404);
			hourlyScrollView.setVisibility(View.INVISIBLE);
			hourlyScrollView.setOnScrollChangedListener(scrollListener);
			hourlyContainer = (LinearLayout) view.findViewById(2131296405);
			leftArrow = view.findViewById(2131296406);
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow = view.findViewById(2131296407);
			rightArrow.setVisibility(View.INVISIBLE);
			rootView = view;
		}
		return view;
	}

	View.OnClickListener hourlyClickListener = new ForecastStripClickListener(this);

	View.OnClickListener dailyClickListener = new ForecastColumnsClickListener(this);

	HorizontalScrollListener scrollListener = new ScrollListener(this);

	View.OnClickListener addClickListener = new AddTownClickListener(this);
}
