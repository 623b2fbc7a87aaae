/*
 * Fetches the current weather alerts on a worker thread and passes each one to the owning
 * AlertService, which posts it as a notification.
 */
package com.mirito.szqx.alarm;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.WeatherAlert;

import java.util.List;

/**
 * 拉取预警信息，并逐条发出通知
 *
 */
class AlertFetcher implements Runnable {
    final AlertService service;

    AlertFetcher(final AlertService service) {
        this.service = service;
    }

    public void run() {
        Logger.d(service.tag, "=======================StartService=============================");
        try {
            List<WeatherAlert> alerts = WeatherApi.pullAlarms();
            if (alerts == null || alerts.size() == 0) {
                return;
            }

            // The try block wraps the whole loop, so an exception for one alert skips every alert
            // after it.
            for (WeatherAlert alert : alerts) {
                service.showAlert(alert);
            }
        } catch (Exception e) {
            Logger.e(service.tag, e.getMessage(), e);
        }
    }
}
