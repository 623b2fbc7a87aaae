/*
 * Static store for the app's weather state: the local station, the interested city list, a raw
 * weather map, and a province-to-city table read from a raw JSON resource. Network loads run as
 * AsyncTasks on one shared cached thread pool. When a task finishes it writes its result back into
 * these static fields and clears its own task handle. Drawables looked up by file name are decoded
 * once, and their bitmaps are kept in an LRU cache. saveToBundle and restoreFromBundle copy the
 * state into and out of a Bundle.
 */
package com.mirito.szqx.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LruCache;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.StringUtils;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.StationInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationCache {

    public final static String TAG = StationCache.class.getSimpleName();

    /**
     * Shared by every task started here; a cached pool creates threads as needed and reuses idle
     * ones.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Keyed by drawable resource id; 2 * 1024 * 1024 = 2097152 is the size limit passed to
     * BitmapCache.
     */
    private static LruCache<Integer, Bitmap> bitmapCache = new BitmapCache(2 * 1024 * 1024);
    /**
     * getWeatherMap hands out this same map object, so whatever callers put into it is what
     * saveToBundle stores.
     */
    private static final Map data = new HashMap();
    private static StationInfo localStation = null;
    private static List<CityInfo> interestedCities = null;
    /**
     * Provinces in the order of the JSON array; cityMap maps each province to its city names. Both
     * stay null until loadCityData runs.
     */
    private static String[] cityKeys = null;
    private static Map<String, String[]> cityMap = null;
    /**
     * Package-private so the tasks can set these back to null in their delivery methods.
     */
    static StationLoadTask stationTask = null;
    static CityListTask cityListTask = null;

    /**
     * Resolves the file name to a drawable resource id. A cached bitmap is wrapped in a new
     * BitmapDrawable; otherwise the raw resource is decoded and its bitmap cached. Returns null
     * when no resource matches or decoding fails.
     */
    public static Drawable loadDrawable(Context context, String fileName) {
        Drawable result = null;
        int id = getResourceId(context, fileName);
        if (id != 0) {
            Bitmap bitmap = null;
            // The lock covers only the get and the put, not the decode in between.
            synchronized (bitmapCache) {
                bitmap = bitmapCache.get(id);
            }
            if (bitmap == null) {
                InputStream stream = null;
                try {
                    stream = context.getResources().openRawResource(id);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Purgeable, input-shareable decoding lets older platforms free the pixels
                    // under memory pressure and decode them again later.
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    result = Drawable.createFromResourceStream(
                            context.getResources(), null,
                            stream,
                            null, options);
                    if (result != null) {
                        synchronized (bitmapCache) {
                            // If the drawable is not a BitmapDrawable, the cast throws and the
                            // catch logs it. The decoded drawable is still returned but not
                            // cached.
                            bitmapCache.put(id, ((BitmapDrawable) result).getBitmap());
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Logger.error(TAG, e.getMessage(), e);
                        }
                    }
                }
            } else {
                result = new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return result;
    }

    /**
     * Each array element is an object whose first key is a province and whose value is an array of
     * city names. For example, [{"A":["a1","a2"]}] gives cityKeys {"A"} and maps "A" to
     * {"a1","a2"}. A parse error part-way through keeps the entries read so far.
     */
    public static void loadCityData(Context context) {
        InputStream stream = context.getResources().openRawResource(R.raw.gis_szqx);
        if (stream != null) {
            try {
                String data = StringUtils.streamToString(stream);
                JSONArray array = new JSONArray(data);
                if (array != null) {
                    int length = array.length();
                    // Sized to the full array, so an element without keys leaves a null slot at
                    // its index.
                    cityKeys = new String[length];
                    cityMap = new HashMap<String, String[]>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject json = array.getJSONObject(i);
                        Iterator<?> keys = json.keys();
                        // Only the first key the iterator yields is used; any further keys in the
                        // same object are ignored.
                        if (keys.hasNext()) {
                            String key = (String) keys.next();
                            JSONArray arr = json.getJSONArray(key);
                            String[] values = toStringArray(arr);
                            if (key != null && values != null) {
                                cityKeys[i] = key;
                                cityMap.put(key, values);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Loads the table lazily on first use; if that load fails before cityKeys is created, this
     * returns null.
     */
    public static String[] getProvinces(Context context) {
        if (cityKeys == null) {
            loadCityData(context);
        }
        return cityKeys;
    }

    /**
     * Loads lazily like getProvinces; an area not in the table gives null.
     */
    public static String[] getCities(Context context, String area) {
        if (cityMap == null) {
            loadCityData(context);
        }
        return cityMap.get(area);
    }

    private static String[] toStringArray(JSONArray array) {
        if (array == null)
            return null;
        int length = array.length();
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            // optString turns each entry into its string form rather than requiring a JSON string.
            result[i] = array.optString(i);
        }
        return result;
    }

    /**
     * Lower-cases the name and strips the last extension, so "Sunny.PNG" becomes "sunny", then
     * looks for a drawable of that name in the app package. Returns 0 for a null name or no match.
     * Locale.US keeps lower-casing the same on every device locale.
     */
    private static int getResourceId(Context context, String fileName) {
        int id = 0;
        if (fileName != null) {
            int index = 0;
            String name = fileName.toLowerCase(Locale.US);
            index = name.lastIndexOf(".");
            if (index != -1) {
                name = name.substring(0, index);
            }
            ApplicationInfo appInfo = context.getApplicationInfo();
            id = context.getResources().getIdentifier(name, "drawable", appInfo.packageName);
        }
        return id;
    }

    /**
     * Sends the currently cached city list to the server; when offline it does nothing and shows
     * no message.
     */
    public static void uploadInterestedCities(Context context) {
        if (MyApplication.checkNetwork()) {
            WeatherSubscribeTask subscribeTask = new WeatherSubscribeTask(context);
            // executeOnExecutor exists from API 11 (HONEYCOMB). The cached pool lets this task run alongside
            // other AsyncTasks instead of waiting in line behind them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                subscribeTask.executeOnExecutor(executor);
            } else {
                subscribeTask.execute();
            }
        }
    }

    public static StationInfo getLocalStation() {
        return localStation;
    }

    public static void setLocalStation(StationInfo localStation) {
        StationCache.localStation = localStation;
    }

    /**
     * When offline, the listener is never called.
     */
    public static void loadLocalStation(double longitude, double latitude, ResultCallback listener) {
        if (MyApplication.checkNetwork()) {
            if (stationTask != null) {
                // A cancelled AsyncTask does not run onPostExecute. So only the newest request
                // calls its listener and stores its station.
                stationTask.cancel(true);
            }
            stationTask = new StationLoadTask(longitude, latitude, listener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                stationTask.executeOnExecutor(executor);
            } else {
                stationTask.execute();
            }
        }
    }

    public static List<CityInfo> getInterestedCities() {
        return interestedCities;
    }

    public static void setInterestedCities(List<CityInfo> interestedCities) {
        StationCache.interestedCities = interestedCities;
    }

    public static void loadInterestedCities(ResultCallback listener) {
        if (MyApplication.checkNetwork()) {
            // While a load is running, its listener is replaced instead of starting a second
            // request. The earlier listener is then never called.
            if (cityListTask != null && cityListTask.getStatus() == AsyncTask.Status.RUNNING) {
                cityListTask.setListener(listener);
            } else {
                cityListTask = new CityListTask(listener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    cityListTask.executeOnExecutor(executor);
                } else {
                    cityListTask.execute();
                }
            }
        }
    }

    public static Map getWeatherMap() {
        return data;
    }

    /**
     * Only entries present in the bundle overwrite current state. The weather map is cleared and
     * refilled in place, so maps already returned by getWeatherMap stay current. The keys must
     * match those in saveToBundle.
     */
    public static void restoreFromBundle(Bundle bundle) {
        if (bundle != null) {
            StationInfo station = (StationInfo) bundle.getSerializable("com.mirito.szqx.local_station");
            if (station != null) {
                localStation = station;
            }
            List<CityInfo> cities = (List<CityInfo>) bundle.getSerializable("com.mirito.szqx.interested_cities");
            if (cities != null) {
                interestedCities = cities;
            }
            Map pageData = (Map) bundle.getSerializable("com.mirito.szqx.weather_map");
            if (pageData != null) {
                data.clear();
                data.putAll(pageData);
            }
        }
    }

    public static void saveToBundle(Bundle outState) {
        if (outState != null) {
            if (localStation != null) {
                outState.putSerializable("com.mirito.szqx.local_station", localStation);
            }
            if (interestedCities != null) {
                // The cast requires interestedCities to be an ArrayList; null fields and an empty
                // map are not saved, so a later restore leaves those parts unchanged.
                outState.putSerializable("com.mirito.szqx.interested_cities", (ArrayList<CityInfo>) interestedCities);
            }
            if (data.size() > 0) {
                outState.putSerializable("com.mirito.szqx.weather_map", (HashMap) data);
            }
        }
    }
}
