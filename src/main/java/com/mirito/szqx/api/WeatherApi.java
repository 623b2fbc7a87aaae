/*
 * Calls the weather server's endpoints through static methods. Each public method starts from the
 * shared client parameters, adds its own form fields, posts them with HttpUtils and turns the text
 * reply into model objects through their fromJson or fromJsonArray. Most replies first go through
 * isInvalidResponse, which flags a null body or an object with code 4019. JSON failures are
 * handled per method: most rethrow the JSONException unwrapped through rethrow, a few log it and
 * return null, and some declare it. The only shared state is the constant URLs and the log tag,
 * and every call reads MyApplication's instance.
 */
package com.mirito.szqx.api;

import com.ixnelio.framework.crypto.HashUtils;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.StringUtils;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.model.AlertBundle;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.DailyForecast;
import com.mirito.szqx.model.DataRecord;
import com.mirito.szqx.model.DisasterReport;
import com.mirito.szqx.model.HourlyForecast;
import com.mirito.szqx.model.LifeIndex;
import com.mirito.szqx.model.NamedItem;
import com.mirito.szqx.model.PictureInfo;
import com.mirito.szqx.model.RealtimeWeather;
import com.mirito.szqx.model.SlideshowFrame;
import com.mirito.szqx.model.Station;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.model.TyphoonForecast;
import com.mirito.szqx.model.TyphoonName;
import com.mirito.szqx.model.UserProfile;
import com.mirito.szqx.model.WeatherAlert;
import com.mirito.szqx.model.WeatherPicture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherApi {

    // URL
    public static final String BASE_URL = serverUrl("http://203.0.113.18:5557/szqx/index.php/");
    /**
     * Used only by getImageUrl; it passes through serverUrl as well, so it follows the same server
     * override as the API endpoints.
     */
    private static final String IMAGE_BASE_URL = serverUrl("http://images.example:5555/");
    // 根据经纬度获取站点
    private static final String URL_LOCATION = BASE_URL + "LocationService/getLocation";

    // 获取验证码
    private static final String URL_GET_VALID = BASE_URL + "UserService/getValidCode";

    // 验证验证码
    private static final String URL_VERIFY_CODE = BASE_URL + "UserService/verifyCode";

    // 用户注册
    private static final String URL_REGISTER = BASE_URL + "UserService/register";

    // 获取带预警的实时天气
    private static final String URL_RTW_WITH_ALARMS = BASE_URL + "HomepageService/getRealtimeWeatherWithXinhaoXinxiAlarms";

    // 灾情上报
    private static final String URL_DISASTER_REPORT = BASE_URL + "BaozaiService/report";

    // 获取首页背景图片？
    private static final String URL_BACKGROUND_IMAGE = BASE_URL + "HomepageService/getBackgroudImg";

    // 获取省份
    private static final String URL_GET_PROVINCE = BASE_URL + "LocationService/getProvince";

    // 获取云图
    private static final String URL_YUNTU = BASE_URL + "RealtimeService/getYuntu";

    // 获取灾情上报信息
    private static final String URL_BAOZAI_LIST = BASE_URL + "BaozaiService/list_baozai";

    // 获取7日天气预报
    private static final String URL_SEVEN_DAYS_FORECAST = BASE_URL + "HomepageService/getAllSevenDaysForecast";
    
    // 获取天雷图
    private static final String URL_LIGHTING = BASE_URL + "RealtimeService/getLight";

    // 我要关注
    private static final String URL_ATTENTION = BASE_URL + "LocationService/attention";

    // 获取城市预警
    private static final String URL_GET_GIS_ALARMS = BASE_URL + "GisService/getGisAlarms";

    // 获取生活指数
    private static final String URL_LIFE_INDEX = BASE_URL + "ForecastService/getWeatherIndex";

    // 获取雷达
    private static final String URL_RAD_GIF = BASE_URL + "RealtimeService/getRad";

    // 灾情查询
    private static final String URL_DISASTER_QUERY = BASE_URL + "BaozaiService/retrieve_lastest";

    // 时间轴预报
    private static final String URL_FORECAST_TIMELINE = BASE_URL + "ForecastService/get12Forecast";

    // 7天预报
    private static final String URL_FORECAST_7DAYS = BASE_URL + "HomepageService/getAllSevenDaysForecastAsDayNight";

    // 信号信息预警
    private static final String URL_XINHAO_ALARM = BASE_URL + "AlertService/getXinhaoXinxiAlarms";

    // 拉取预警
    private static final String URL_PULL_ALARMS = BASE_URL + "AlertService/pullAlarmsForAndroid";

    // 时间轴预报
    private static final String URL_FORECAST_12_TO_24 = BASE_URL + "ForecastService/get12to24Forecast";

    // 时间轴预报
    private static final String URL_FORECAST_24_TO_72 = BASE_URL + "ForecastService/get24to72Forecast";

    // 时间轴预报
    private static final String URL_FORECAST_72_TO_168 = BASE_URL + "ForecastService/get72to168Forecast";

    // 获取实时天气
    private static final String URL_REALTIME = BASE_URL + "RealtimeService/getRealtime";

    // 按名称检索城市
    private static final String URL_RETRIEVE_CITYS = BASE_URL + "LocationService/retrieve_citys";

    // 台风
    private static final String URL_GET_TYPHOON = BASE_URL + "RealtimeService/getTyphoon";

    // 获取城市ID列表
    private static final String URL_GET_CITY_IDS = BASE_URL + "LocationService/get_city_ids";

    // GIS
    private static final String URL_GIS_VERSION = BASE_URL + "GisService/getGisVersion";

    // 获取下级城市
    private static final String URL_CHILD_CITIES = BASE_URL + "LocationService/getChildCity";

    // 用户积分
    private static final String URL_MY_POINTS = BASE_URL + "UserService/getMyPoints";

    // GIS
    private static final String URL_GIS_LIST = BASE_URL + "GisService/getGisList";

    // 24小时降水量图和风向风速图
    private static final String URL_24H_RAIN_WIND = BASE_URL + "RealtimeService/get24RainWind";

    // 温馨提示分类查询
    private static final String URL_GET_WXTSLB = BASE_URL + "ForecastService/getWenXinTiShiType";

    // 温馨提示详细信息
    private static final String URL_WXTS_BYID = BASE_URL + "ForecastService/getWenXinTiShiById";

    /**
     * 台风路径 RealtimeService/getTyphoonRoute
     */
    private static final String URL_TYPHOON_ROUTE = BASE_URL + "RealtimeService/getTyphoonRoute";

    /**
     * 更多信息
     */
    private static final String URL_MORE_INFO = BASE_URL + "GisService/getCityInfoLink";
    
    /**
     * 站点气候统计 url
     */
    private static final String URL_STATION_STATISTICS = BASE_URL + "Statistics/getStationStatistics";
    

    /**
     * Tag for every Logger call in this class; the simple class name resolves to "WeatherApi".
     */
    private static String logTag = WeatherApi.class.getSimpleName();

    // -------------------------------------------------------------------------------

    // 根据经纬度获取站点
    public static StationInfo getLocation(double longitude, double latitude) {
        String url = URL_LOCATION;

        // Every request starts from a new list of common fields, so adding to it here cannot leak
        // fields into another call.
        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
        params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));

        // Unlike most methods below, the reply is parsed with no isInvalidResponse check, so an
        // error object is handed straight to StationInfo.fromJson.
        String response = HttpUtils.postForm(url, params);

        StationInfo data;
        try {
            data = StationInfo.fromJson(new JSONObject(response));
        } catch (JSONException e) {
            throw rethrow(e);
        }
        return data;
    }

    // 获取验证码
    public static UserProfile getValidCode(String name, String phoneNum) {
        String url = URL_GET_VALID;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("phoneNum", phoneNum));

        String response = HttpUtils.postForm(url, params);

        // A null body or an error object with code 4019 gives null here instead of a parse
        // attempt.
        if (response == null || isInvalidResponse(response)) {
            return null;
        }
        UserProfile data;
        try {
            data = UserProfile.fromJson(new JSONObject(response));
        } catch (JSONException e) {
            throw rethrow(e);
        }
        return data;
    }

    // 验证验证码
    public static UserProfile verifyCode(String name, String phoneNum, String validCode) {
        String url = URL_VERIFY_CODE;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("phoneNum", phoneNum));
        params.add(new BasicNameValuePair("validCode", validCode));

        String response = HttpUtils.postForm(url, params);

        // A null body is not returned early here; it goes on to the JSONObject constructor.
        if (response != null && isInvalidResponse(response)) {
        	return null;
        }

        UserProfile data;
        try {
            data = UserProfile.fromJson(new JSONObject(response));
        } catch (JSONException e) {
            throw rethrow(e);
        }
        return data;
    }

    // 用户注册
    public static UserProfile register(String userId, String password, String name, String company, String title,
                                       String city) {
        String url = URL_REGISTER;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("user_id", userId));
        // The password is sent as the result of HashUtils.hash, not as the text the user typed.
        params.add(new BasicNameValuePair("password", HashUtils.hash(password)));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("company", company));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("city", city));

        String response = HttpUtils.postForm(url, params);

        UserProfile data;
        try {
            data = UserProfile.fromJson(new JSONObject(response));
        } catch (JSONException e) {
            throw rethrow(e);
        }
        return data;
    }

    // 获取带预警的实时天气
    public static RealtimeWeather getRealtimeWeatherWithAlarms(
            String realtimeId, String forecastId, boolean suzhou) {
        String url = URL_RTW_WITH_ALARMS;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("realtimeId", realtimeId));
        params.add(new BasicNameValuePair("forecastId", forecastId));
        // The flag goes over the wire as "1" or "0", not as "true" or "false"; the forecast
        // methods below use the same encoding.
        params.add(new BasicNameValuePair("issuzhou", suzhou ? "1" : "0"));

        String response = HttpUtils.postForm(url, params);

        RealtimeWeather data;
        try {
            data = RealtimeWeather.fromJson(new JSONObject(response));
        } catch (JSONException e) {
            throw rethrow(e);
        }
        return data;
    }

    // 灾情上报
    public static ApiResult reportDisaster(String phoneNum, String locale, String time,
                                           String description, String phone, String lat, String lon, String weather, File file,
                                           OnProgressListener progress) {
        String url = URL_DISASTER_REPORT;

        List<NameValuePair> params = newCommonParams();
        // The phone number is sent under the "user_id" key, the same key that listBaozai,
        // attention and getCityIds use for it.
        params.add(new BasicNameValuePair("user_id", phoneNum));
        params.add(new BasicNameValuePair("locale", locale));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("description", description));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("lat", lat));
        params.add(new BasicNameValuePair("lon", lon));
        params.add(new BasicNameValuePair("weather", weather));

        List<FileBody> multiparts = new ArrayList<FileBody>();
        // The single file goes as one multipart body declared as "image/jpg" with "utf-8" as its
        // charset, and the form fields travel beside it in the same request.
        multiparts.add(new FileBody(file, "image/jpg", "utf-8"));

        // The progress listener is handed straight to HttpUtils.postMultipart, so its callbacks
        // come from there.
        String response = HttpUtils.postMultipart(url, multiparts, params, progress);

        Logger.debug(logTag, "UPLOAD: " + response);

        ApiResult data = null;
        try {
            // A reply that does not parse is logged and gives null rather than an exception, so
            // callers must check for null instead of catching anything.
            data = ApiResult.fromJson(new JSONObject(response));
        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }

        return data;
    }

    // 获取首页背景图片？
    public static String getBackgroundImage(int screenWidth, int screenHeight) {
        String url = URL_BACKGROUND_IMAGE;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("width", String.valueOf(screenWidth)));
        params.add(new BasicNameValuePair("height", String.valueOf(screenHeight)));

        String response = HttpUtils.postForm(url, params);

        JSONObject json;
        String data = null;
        try {
            json = new JSONObject(response);
            // Returns null when the reply object has no "img" field, because of the explicit null
            // fallback.
            data = json.optString("img", null);

        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 获取图片
    public static String getImageUrl(String path) {
        // The path is appended with no separator added, so it must be relative to the image base.
        // Every built URL is written to the debug log.
        String url = IMAGE_BASE_URL + path;
        Logger.debug(logTag, "Image url=" + url);
        return url;
    }

    // The system property "szqx.server" (scheme://host:port), when set, replaces the given address's scheme://host:port
    public static String serverUrl(String given) {
        String server = System.getProperty("szqx.server");
        return server == null ? given : given.replaceFirst("^\\w+://[^/]*", server.replaceFirst("^(\\w+://[^/]*).*", "$1"));
    }

    // 获取所有省份
    public static List<Station> getProvinces() throws JSONException {
        String url = URL_GET_PROVINCE;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }

        // Declares JSONException instead of rethrowing it, so callers see a checked exception when
        // the reply is not an array.
        JSONArray json = new JSONArray(response);
        List<Station> data = Station.fromJsonArray(json);

        return data;
    }

    // 获取云图
    public static List<SlideshowFrame> getYuntu(int yuntuType) {
        String url = URL_YUNTU;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("yuntuType", String.valueOf(yuntuType)));

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json;
        List<SlideshowFrame> data;
        try {
            // Radar (getRad) and lightning (getLight) frames share SlideshowFrame, so all three
            // image series parse the same way.
            json = new JSONArray(response);
            data = SlideshowFrame.fromJsonArray(json);

        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 获取灾情上报信息
    public static List<DisasterReport> listBaozai(String phoneNum, int unused, int pageNum, int listRows) {
        String url = URL_BAOZAI_LIST;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("user_id", phoneNum));
        // Paging is passed straight through as "page_num" and "list_rows"; no range is checked
        // here.
        params.add(new BasicNameValuePair("page_num", String.valueOf(pageNum)));
        params.add(new BasicNameValuePair("list_rows", String.valueOf(listRows)));

        String response = HttpUtils.postForm(url, params);

        // The whole reply body is written to the debug log before it is parsed.
        Logger.debug(logTag, response);

        JSONArray json;
        List<DisasterReport> data = null;
        try {
            json = new JSONArray(response);
            // On a parse failure the error is logged and null is returned, as in
            // retrieveLatestBaozai; there is no isInvalidResponse check first.
            data = DisasterReport.fromJsonArray(json);

        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }

        return data;
    }

    // 获取7日天气预报
    public static List<DailyForecast> getSevenDaysForecast(
            String stationId, boolean isSuzhou) {
        String url = URL_SEVEN_DAYS_FORECAST;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("stationId", stationId));
        params.add(new BasicNameValuePair("issuzhou", isSuzhou ? "1" : "0"));

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        List<DailyForecast> data;
        try {
            JSONArray json = new JSONArray(response);
            data = DailyForecast.fromJsonArray(json);
        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 批量关注城市
    public static boolean attention(String[] cityIds, String[] expireTimes, String phoneNum) {
        String url = URL_ATTENTION;

        List<NameValuePair> params = newCommonParams();
        // The ids go out as indexed keys. Example: {"a","b"} becomes city_ids[0]=a and
        // city_ids[1]=b. The expire times are numbered on their own in the next loop, so the
        // server pairs them by index, and the two arrays are not checked to be the same length.
        for (int i = 0; i < cityIds.length; i++) {
            params.add(new BasicNameValuePair(String.format("city_ids[%d]", i), cityIds[i]));
        }
        for (int j = 0; j < expireTimes.length; j++) {
            params.add(new BasicNameValuePair(String.format("expire_times[%d]", j), expireTimes[j]));
        }
        // The user id is left out entirely for a null or empty phone number, instead of being sent
        // blank.
        if (StringUtils.isNotEmpty(phoneNum)) {
            params.add(new BasicNameValuePair("user_id", phoneNum));
        }

        String response = HttpUtils.postForm(url, params);

        JSONObject json;
        try {
            json = new JSONObject(response);
            // getInt throws when "code" is missing, and that error is rethrown. Any code other
            // than 2000 gives false.
            int code = json.getInt("code");
            return code == 2000;

        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    // 获取城市预警
    public static String getGisAlarms(String realtimeId, String forecastId, boolean isSuzhou) {
        String url = URL_GET_GIS_ALARMS;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("realtimeId", realtimeId));
        params.add(new BasicNameValuePair("forecastId", forecastId));
        params.add(new BasicNameValuePair("issuzhou", isSuzhou ? "1" : "0"));

        String response = HttpUtils.postForm(url, params);

        // The raw reply is returned unparsed, so the caller has to decode it and deal with error
        // bodies itself.
        return response;
    }

    // 获取生活指数
    public static List<LifeIndex> getWeatherIndex() throws JSONException {
        String url = URL_LIFE_INDEX;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json = new JSONArray(response);
        List<LifeIndex> data = LifeIndex.fromJsonArray(json);

        return data;
    }

    // 获取雷达
    public static List<SlideshowFrame> getRad(int radType) {
        String url = URL_RAD_GIF;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("radType", String.valueOf(radType)));

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json;
        List<SlideshowFrame> data;
        try {
            json = new JSONArray(response);
            data = SlideshowFrame.fromJsonArray(json);

        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 灾情查询
    public static List<DisasterReport> retrieveLatestBaozai(int pageNum, int listRows) {
        String url = URL_DISASTER_QUERY;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("page_num", String.valueOf(pageNum)));
        params.add(new BasicNameValuePair("list_rows", String.valueOf(listRows)));

        String response = HttpUtils.postForm(url, params);

        Logger.debug(logTag, response);

        JSONArray json;
        List<DisasterReport> data = null;
        try {
            json = new JSONArray(response);
            data = DisasterReport.fromJsonArray(json);

        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }

        return data;
    }

    // 时间轴预报
    public static List<HourlyForecast> get12Forecast(String stationId) {
        // The four timeline methods differ only in the endpoint they pass to fetchStationForecast.
        return fetchStationForecast(URL_FORECAST_TIMELINE, stationId);
    }

    /**
     * Shared by get12Forecast, get12to24Forecast, get24to72Forecast and get72to168Forecast: it
     * posts the station id, returns null for an error reply, and otherwise parses a JSON array
     * into HourlyForecast items.
     */
    private static List<HourlyForecast> fetchStationForecast(String url, String stationId) {
        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("stationId", stationId));

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        List<HourlyForecast> data;
        try {
            JSONArray json = new JSONArray(response);
            data = HourlyForecast.fromJsonArray(json);
        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 7天日夜预报
    public static List<DailyForecast> getSevenDaysForecastAsDayNight(
            String stationId, boolean isSuzhou) {
        String url = URL_FORECAST_7DAYS;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("stationId", stationId));
        params.add(new BasicNameValuePair("issuzhou", isSuzhou ? "1" : "0"));

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        List<DailyForecast> data;
        try {
            JSONArray json = new JSONArray(response);
            // Uses the same DailyForecast parser as getSevenDaysForecast; only the endpoint
            // differs between the two.
            data = DailyForecast.fromJsonArray(json);
        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 信号信息预警
    public static AlertBundle getXinhaoAlarms() throws JSONException {
        String url = URL_XINHAO_ALARM;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        // The reply is parsed as an object with no invalid-response check, and a parse failure
        // reaches the caller as the declared JSONException.
        JSONObject json = new JSONObject(response);
        AlertBundle data = AlertBundle.fromJson(json);

        return data;
    }

    // 时间轴预报
    public static List<HourlyForecast> get12to24Forecast(String stationId) {
        return fetchStationForecast(URL_FORECAST_12_TO_24, stationId);
    }

    // 拉取预警
    public static List<WeatherAlert> pullAlarms() throws JSONException {
        String url = URL_PULL_ALARMS;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        // A blank or whitespace-only body gives null. This is the only method that checks for
        // blank text instead of calling isInvalidResponse.
        if (response == null || response.trim().length() == 0) {
            return null;
        }
        JSONArray json = new JSONArray(response);
        // Uses fromJsonStringArray, not the fromJsonArray parser that the other lists use.
        List<WeatherAlert> data = WeatherAlert.fromJsonStringArray(json);

        return data;
    }

    // 时间轴预报
    public static List<HourlyForecast> get24to72Forecast(String stationId) {
        return fetchStationForecast(URL_FORECAST_24_TO_72, stationId);
    }

    // 获取天雷图
    public static List<SlideshowFrame> getLight() throws JSONException {
        String url = URL_LIGHTING;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json = new JSONArray(response);
        List<SlideshowFrame> data = SlideshowFrame.fromJsonArray(json);

        return data;
    }

    // 时间轴预报
    public static List<HourlyForecast> get72to168Forecast(String stationId) {
        return fetchStationForecast(URL_FORECAST_72_TO_168, stationId);
    }

    // 获取实时天气
    public static List<WeatherPicture> getRealtime() throws JSONException {
        String url = URL_REALTIME;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json = new JSONArray(response);
        List<WeatherPicture> data = WeatherPicture.fromJsonArray(json);

        return data;
    }

    // City Retrievals
    public static List<Station> retrieveCities(String name) {
        String url = URL_RETRIEVE_CITYS;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("cityname", name));

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json;
        List<Station> data;
        try {
            json = new JSONArray(response);
            data = Station.fromJsonArray(json);
        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 台风
    public static List<TyphoonName> getTyphoons() throws JSONException {
        String url = URL_GET_TYPHOON;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json = new JSONArray(response);
        List<TyphoonName> data = TyphoonName.fromJsonArray(json);

        return data;
    }

    // 获取城市ID列表
    public static List<CityInfo> getCityIds(String phoneNum) {
        // Same optional "user_id" rule as attention: a null or empty phone number leaves the key
        // out.
        String url = URL_GET_CITY_IDS;

        List<NameValuePair> params = newCommonParams();
        if (StringUtils.isNotEmpty(phoneNum)) {
            params.add(new BasicNameValuePair("user_id", phoneNum));
        }

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json;
        List<CityInfo> data;
        try {
            json = new JSONArray(response);
            data = CityInfo.fromJsonArray(json);

        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // GIS
    public static String getGisVersion() {
        String url = URL_GIS_VERSION;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        // The "0" default is kept only when parsing throws. A parsed object with no "version"
        // field gives the empty string from optString.
        String data = "0";
        try {
            JSONObject json = new JSONObject(response);
            data = json.optString("version");
        } catch (Exception e) {
            Logger.error(logTag, "", e);
        }

        return data;
    }

    // 获取下级城市
    public static List<Station> getChildCities(String parentId) {
        String url = URL_CHILD_CITIES;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("parentId", parentId));

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json;
        List<Station> data;
        try {
            json = new JSONArray(response);
            data = Station.fromJsonArray(json);
        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 用户积分
    public static int getMyPoints(String phoneNum) {
        String url = URL_MY_POINTS;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("phoneNum", phoneNum));

        String response = HttpUtils.postForm(url, params);

        Logger.debug(logTag, response);

        JSONObject json;
        // A null reply or a missing "points" field both give 0, so 0 cannot be told apart from a
        // failure.
        int data = 0;
        try {
            if (response != null) {
                json = new JSONObject(response);
                data = json.optInt("points");
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // GIS
    public static String getGisList() {
        String url = URL_GIS_LIST;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        return response;
    }

    // 24小时降水量图和风向风速图
    public static List<PictureInfo> get24RainWind() throws JSONException {
        String url = URL_24H_RAIN_WIND;

        List<NameValuePair> params = newCommonParams();

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json = new JSONArray(response);
        List<PictureInfo> data = PictureInfo.fromJsonArray(json);

        return data;
    }

    // 温馨提示分类查询
    public static List<NamedItem> getWenXinTiShiType(String stationId) {
        String url = URL_GET_WXTSLB;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("stationId", stationId));

        String response = HttpUtils.postForm(url, params);

        if (response != null && isInvalidResponse(response)) {
            return null;
        }
        JSONArray json;
        List<NamedItem> data;
        try {
            json = new JSONArray(response);
            data = NamedItem.fromJsonArray(json);

        } catch (JSONException e) {
            throw rethrow(e);
        }

        return data;
    }

    // 温馨提示详细信息
    public static String getWenXinTiShiById(String id) {
        String url = URL_WXTS_BYID;

        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("id", id));

        String response = HttpUtils.postForm(url, params);
        try {
            // The reply is expected to be an array whose first element holds the text. An empty
            // array or a non-object first element makes optJSONObject return null, which gives "".
            JSONObject json = new JSONArray(response).optJSONObject(0);

            // A missing "DATACONTENT" field also gives the empty string, through optString.
            return json != null ? json.optString("DATACONTENT") : "";
        } catch (JSONException e) {
            throw rethrow(e);
        }

    }

    /**
     * @return 公用参数
     */
    private static List<NameValuePair> newCommonParams() {
        // Every request carries these four fields first: the format, the client name, and the
        // version and udid read from MyApplication's instance at call time.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("format", "json"));
        params.add(new BasicNameValuePair("client_name", "szqx"));
        params.add(new BasicNameValuePair("client_version", MyApplication
                .getInstance().getClientVersion()));
        params.add(new BasicNameValuePair("udid", MyApplication.getInstance()
                .getUdid()));
        return params;
    }

    /**
     * 台风路径
     */
    public static List<TyphoonForecast> getTyphoonRoute(String tyNum) {
        List<NameValuePair> params = newCommonParams();
        params.add(new BasicNameValuePair("tyNum", tyNum));

        String response = HttpUtils.postForm(URL_TYPHOON_ROUTE, params);
        try {
            // Here the invalid-response check sits inside the try, unlike the other list methods,
            // but it behaves the same.
            if (response != null && isInvalidResponse(response)) {
                return null;
            }
            JSONArray json = new JSONArray(response);
            List<TyphoonForecast> data = TyphoonForecast.fromJsonArray(json);

            return data;
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    /**
     * 更多信息
     */
    public static String getCityInfoLink(String stationId) {
        List<NameValuePair> params = newCommonParams();
        // The station id is sent under the "cityId" key, and the raw reply text is returned
        // unparsed.
        params.add(new BasicNameValuePair("cityId", stationId));

        String response = HttpUtils.postForm(URL_MORE_INFO, params);

        return response;
    }

    /**
     * 获取气象站点的气候统计数据
     *
     * @param station_id 站点ID
     * @return 统计数据集合
     */
    public static List<DataRecord> getStationStatistics(String station_id) {
        try {
            List<NameValuePair> params = newCommonParams();
            params.add(new BasicNameValuePair("stationId", station_id));

            String response = HttpUtils.postForm(URL_STATION_STATISTICS, params);

            List<DataRecord> statistics_list = null;
            // An error reply leaves the result null. Any other reply, a null one included, goes on
            // to the array parse.
            if (response == null || !isInvalidResponse(response)) {
                JSONArray json_info_list = new JSONArray(response);
                statistics_list = DataRecord.fromJsonArray(json_info_list);
            }
            
            return statistics_list;
        } catch (Throwable ex) {
            // Catches every Throwable, including errors from postForm, and rethrows it unchanged
            // and unwrapped.
            throw rethrow(ex);
        }
    }


    /**
     * Decides whether a reply is the server's error object. A null body counts as invalid. Text
     * that starts with "[" is taken as valid data without parsing. Any other text is parsed as an
     * object and is invalid only when its "code" is 4019, while a missing code (0 through optInt)
     * or unparsable text counts as valid. Leading whitespace before "[" sends an array down the
     * object path, where it fails to parse and is then treated as valid.
     */
    private static boolean isInvalidResponse(String response) {
        if (response != null) {
            if (response.startsWith("[")) {
                return false;
            }
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code");
                if (code == 4019) {
                    return true;
                }
            } catch (JSONException e) {
            }

            return false;
        }

        return true;
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure turns the cast into a no-op, so the original exception, checked or not,
        // is thrown as it is without a wrapper. The RuntimeException return type never returns; it
        // lets callers write "throw rethrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }

}
