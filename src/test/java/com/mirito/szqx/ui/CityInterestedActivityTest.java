/*
 * Sets the server's interested cities to three, then opens the city list from the home screen and
 * works through it. The test drags to reorder, long-presses to delete, and finishes the screen to
 * upload the result. touch sends one MotionEvent to the list and idles the looper, so a press,
 * move and release act like a real gesture. ids reads city ids from lists that may hold CityInfo
 * or StationInfo entries. The final checks confirm that the server and the home pager both see the
 * new order.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.StationInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import szqxserver.WeatherServer;

/** The interested cities from the home screen's city button: forecasts, drag to reorder, long-press to remove, upload. */
@RunWith(RobolectricTestRunner.class)
public class CityInterestedActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    static void touch(View view, int action, int x, int y) {
        // Down time, event time and meta state are all 0. The event is recycled after dispatch
        // because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    static List<String> ids(List<?> cities) {
        List<String> ids = new ArrayList<>();
        for (Object city : cities) {
            // Anything that is not a CityInfo is cast to StationInfo.
            ids.add(city instanceof CityInfo ? ((CityInfo) city).getCityId() : ((StationInfo) city).getCityId());
        }
        return ids;
    }

    @Test
    public void showsForecastsReordersRemovesAndUploads() throws Exception {
        // The server's list is fixed to these three ids, each with "-1", and then the local cache
        // and weather map are cleared so that MainActivity reloads both.
        WeatherApi.attention(new String[] {"141201", "1402", "1201"}, new String[] {"-1", "-1", "-1"}, null);
        StationCache.setInterestedCities(null);
        StationCache.getWeatherMap().clear();
        MainActivity main = MainActivityTest.main();
        for (int i = 0; i < 50 && StationCache.getInterestedCities() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.home");
        home.getView().findViewById(R.id.home_city_button).performClick();
        // This intent is kept so the same request can be answered through receiveResult at the
        // end.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CityInterestedActivity screen = Robolectric.buildActivity(CityInterestedActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        // Waits up to about 5 s until all three cities' weather is cached.
        for (int i = 0; i < 50 && StationCache.getWeatherMap().size() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View row0 = list.getChildAt(0), row1 = list.getChildAt(1);
        assertEquals("苏州市", ((TextView) row0.findViewById(R.id.city_name)).getText().toString());
        // The temperature shows as low~high.
        assertEquals("3~9℃", ((TextView) row0.findViewById(R.id.temperature)).getText().toString());
        assertNotNull(((ImageView) row0.findViewById(R.id.weather_icon)).getDrawable());

        // Every drag touch is made 10 px inside the list's right edge.
        int x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, row0.getTop() + row0.getHeight() / 2);
        int y = row1.getBottom() + 5;
        touch(list, MotionEvent.ACTION_MOVE, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Pressing the middle of row 0 and releasing 5 px below row 1 moves the first city down by
        // one: 141201, 1402 becomes 1402, 141201.
        assertEquals(List.of("1402", "141201", "1201"), ids(StationCache.getInterestedCities()));

        touch(list, MotionEvent.ACTION_DOWN, 20, 10);
        // Holding for 2 s of looper time before the release turns the touch on row 0, now city
        // 1402, into a long press that asks for a delete.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(list, MotionEvent.ACTION_UP, 20, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除无锡市吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming removes 1402 and keeps the order of the rest.
        assertEquals(List.of("141201", "1201"), ids(StationCache.getInterestedCities()));

        screen.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The upload reaches the server after finish returns, so the loop polls until the server
        // no longer lists three ids.
        for (int i = 0; i < 50 && WeatherApi.getCityIds(null).size() == 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("141201", "1201"), ids(WeatherApi.getCityIds(null)));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // home.cities starts with the local page, so the interested cities are compared from index
        // 1 on.
        assertEquals(List.of("141201", "1201"), ids(home.cities.subList(1, home.cities.size())));
    }
}
