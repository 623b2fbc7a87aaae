/*
 * Launches the app, picks DownloadService's start intent out of the recorded service starts, and
 * calls onHandleIntent on the test thread three times under different local states. Calling it
 * directly means each run has finished before its assertions, with no waiting. The first run
 * fetches the list. The later runs show that an equal or higher stored version fetches nothing.
 */
package com.mirito.szqx.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixnelio.framework.util.FileUtils;
import com.ixnelio.framework.util.PrefUtils;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.Station;
import com.mirito.szqx.ui.LaunchActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import szqxserver.WeatherServer;

/** The launch starts DownloadService, which fetches a newer GIS city list into "gis_city" and stores its version. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    @Test
    public void newerGisVersionFetchesTheCityListOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupActivity(LaunchActivity.class);
        Intent intent = shadowOf(app).getNextStartedService();
        // Other services are started at launch too, so intents are skipped until DownloadService's
        // turns up.
        while (!DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        service.onHandleIntent(intent);
        // After the first run, the stored version equals the server's and the file holds the
        // server's list byte for byte.
        assertEquals(WeatherApi.getGisVersion(), PrefUtils.getString(app, "gis_version"));
        String list = FileUtils.read(app, "gis_city");
        assertEquals(WeatherApi.getGisList(), list);
        List<Station> stations = Station.fromJsonArray(new JSONArray(list));
        assertTrue(stations.size() > 0 && stations.get(0).getName() != null);

        // The file is deleted but the stored version is kept. Since the versions are now equal,
        // the second run writes no file.
        app.deleteFile("gis_city");
        service.onHandleIntent(intent);
        assertFalse(FileUtils.exists(app, "gis_city"));
        // a local version 10 is newer than the server's 2
        PrefUtils.putString(app, "gis_version", "10");
        // A local version above the server's also skips the fetch, so only a strictly newer server
        // version triggers a download.
        service.onHandleIntent(intent);
        assertFalse(FileUtils.exists(app, "gis_city"));
    }
}
