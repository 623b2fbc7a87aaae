package com.mirito.szqx.ui;

/** Holds the weather service of the snapshot screens; none is set in this version, so it stays null. */
public class WeatherManager {

    private static WeatherService weatherService;

    public static WeatherService getWeatherService() {
        return weatherService;
    }
}
