/*
 * A single WeatherService is created when the class loads and shared by every caller of
 * getWeatherService.
 */
package com.mirito.szqx.ui;

/**
 * Holds the weather service of the snapshot screens; the home page's local TownWeatherFragment sets its current
 * observation, which stays null until that page shows its weather.
 */
public class WeatherManager {

    private static WeatherService weatherService = new WeatherService();

    public static WeatherService getWeatherService() {
        return weatherService;
    }
}
