/*
 * Builds bean and model objects by hand or from JSON literals, and checks the values the screens
 * read from them.
 */
package com.mirito.szqx.bean;

import static org.junit.Assert.assertEquals;

import com.mirito.szqx.model.Station;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** What the screens read from the server's objects: temperatures, forecast hours, pressure, station levels. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    @Test
    public void wholeTemperaturesNoonHoursPressureAndEmptyLevelsParse() throws Exception {
        RealState state = new RealState();
        state.setN_T("23");
        // A whole-number temperature gets the degree sign and no added decimal.
        assertEquals("23℃", state.getFormattedTempNow().toString());

        WeatherHour hour = new WeatherHour();
        hour.setForecastTime("07 15 2014 12:00");
        Calendar noon = Calendar.getInstance();
        noon.setTime(hour.getForecastTime());
        // The time string is month, day, year, then a 24-hour time, so "12:00" reads back as hour
        // 12 rather than 0.
        assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));

        assertEquals("1012.5", WeatherReal.fromJson(new JSONObject("{\"awsReal\":{\"qiYa\":\"1012.5\"}}")).getAirPressure());

        // An empty level string reads as level 0.
        assertEquals(0, new Station(new JSONObject("{\"Name\":\"虞山\",\"level\":\"\"}")).getLevel());
    }
}
