/*
 * Drives LocationManager through one failed fix delivered by LocationReceiver, with a callback
 * that asks for a new location whenever it receives an invalid one. The test checks that both
 * deliveries reach the callback and that the failed fix is not kept as the last location.
 */
package com.mirito.szqx.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The one-shot location that the home page's local station comes from. */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void aFailedFixIsNotKeptAndTheCallbacksNewRequestIsDelivered() {
        LocationManager.init(RuntimeEnvironment.getApplication());
        final List<BDLocation> received = new ArrayList<BDLocation>();
        // Records every location it receives, and calls locate again from inside the callback when
        // the location is not valid.
        LocationCallback retry = new LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                received.add(location);
                if (!LocationManager.isValidLocation(location)) {
                    LocationManager.locate(this);
                }
            }
        };
        LocationManager.requestLocation(retry);
        BDLocation failed = new BDLocation();
        // The callback's retry only happens if this location fails isValidLocation, so a count of
        // two below shows it does fail.
        failed.setLocType(167);
        new LocationReceiver().onReceiveLocation(failed);
        // Idling the main looper delivers the location for the retry request.
        ShadowLooper.idleMainLooper();
        assertEquals(2, received.size());
        // The last location is valid, so the failed fix did not replace it.
        assertTrue(LocationManager.isValidLocation(LocationManager.getLastLocation()));
    }
}
