/*
 * Follows an app widget from creation to display. Creating a Widget through ShadowAppWidgetManager
 * is expected to start WidgetService. The configure screen WidgetActivity then adds a city by
 * launching SelectCityActivity, where the test picks a province and then a city and answers a
 * dialog, and the result is fed back by hand. The test selects the new city in the configure list
 * and submits. Finally it runs the update service directly and compares the widget's views with
 * the first day of WeatherApi's seven-day forecast for that city.
 */
package com.mirito.szqx.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mirito.szqx.ui.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.DailyForecast;
import com.mirito.szqx.model.Station;
import com.mirito.szqx.ui.SelectCityActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import szqxserver.WeatherServer;

/** The widget's configure screen adds a city through SelectCityActivity, submits it, and the widget shows its forecast. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * The list holds Station or CityInfo items, each matched by its own name field; the first
     * match's index is returned, or -1 if none matches.
     */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(item instanceof Station ? ((Station) item).getName() : ((CityInfo) item).getCityName())) {
                return i;
            }
        }
        return -1;
    }

    static void pick(SelectCityActivity select, String name) throws Exception {
        // The list is filled asynchronously, so the wait is for the name to appear, not just for
        // the view.
        waitFor(() -> {
            ListView list = (ListView) select.findViewById(R.id.interested_city_list);
            return list != null && position(list, name) >= 0;
        });
        // Looked up again because the list view may not have existed when the wait began.
        ListView list = (ListView) select.findViewById(R.id.interested_city_list);
        shadowOf(list).performItemClick(position(list, name));
        // Lets the click's handling and any list reload run before the next pick.
        ShadowLooper.idleMainLooper();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void addedCityIsSubmittedAndShownWithItsForecast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(Widget.class, R.layout.widget);
        // Creating the widget is expected to start WidgetService at once.
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class, configure).setup().get();
        // cities is read directly from the activity; it stays null until the city list has loaded.
        waitFor(() -> activity.cities != null);
        // The content root's first child holds the button row as its second child: the first
        // button adds a city, the second submits. Changing that layout's order breaks this path.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(0).performClick();
        // The same intent both builds SelectCityActivity and is later passed back as the request
        // in receiveResult.
        Intent add = shadowOf(activity).getNextStartedActivity();
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, add).setup().get();
        // Province first, then city; each pick waits for its name to show in the reloaded list.
        pick(select, "江苏省");
        pick(select, "无锡市");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        select.finish();
        // Only the result code is delivered, with null data, so WidgetActivity must find the added
        // city without reading it from the result intent.
        shadowOf(activity).receiveResult(add, shadowOf(select).getResultCode(), null);

        ListView cities = (ListView) activity.findViewById(R.id.citylist);
        // Robolectric creates no item views until populateItems, and the item click below needs
        // them.
        shadowOf(cities).populateItems();
        shadowOf(cities).performItemClick(position(cities, "无锡市"));
        buttons.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result must carry the same widget id, or the host would not know which widget was
        // configured.
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());

        // Submitting starts WidgetService again. Robolectric does not run a started service, so
        // onHandleIntent is called by hand with that intent.
        Intent update = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WidgetService.class, update).create().get().onHandleIntent(update);
        // Uses the list position as an index into activity.cities, which holds only while the
        // adapter keeps the cities in that list's order.
        CityInfo wuxi = (CityInfo) activity.cities.get(position(cities, "无锡市"));
        // The expected forecast is fetched with the city's own forecast station id and isSuzhou
        // flag, the same inputs the widget is expected to use.
        List<DailyForecast> days = WeatherApi.getSevenDaysForecast(wuxi.getYubaoStationId(), wuxi.isSuzhou());
        DailyForecast today = days.get(0);
        View view = widgets.getViewFor(widgetId);
        assertEquals("无锡市", text(view, R.id.city));
        // The widget's current temperature is expected to equal today's forecast high plus ℃.
        assertEquals(today.getTempHigh() + "℃", text(view, R.id.currentTemp));
        assertEquals(today.getTempDescDay() + " " + today.getWeatherDayChn(), text(view, R.id.weather));
        assertEquals(today.getTempDesc2(), text(view, R.id.windSpeed));
        assertEquals(today.getTempDesc3(), text(view, R.id.windDirection));
        assertEquals(View.VISIBLE, view.findViewById(R.id.windIcon).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.icon).getVisibility());
    }
}
