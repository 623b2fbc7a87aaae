// Replacement of the weather server behind WeatherApi.BASE_URL, for tests and local runs: serves every WeatherApi path, the pictures behind IMAGE_BASE_URL, the update file, the APK and the About page, computing each answer from the request and the data files in stubs/server/data.
package szqxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WeatherServer {

    /** Paths of the given addresses (WeatherApi.BASE_URL, MainActivity's update URL, MoreClickListener's About URL). */
    static final String API = "/szqx/index.php/";
    static final String UPDATE = "/SZQX/Resources/LATEST_VERSION_Android.TXT";
    static final String ABOUT = "/app/Resources/about/about2_1_iPhone.html";
    static final String AUTHORIZE = "/oauth2/authorize";   // the microblog sign-in: redirects to redirect_uri with a new token
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final Pattern PICTURE = Pattern.compile("/pic/.+_(\\d+)x(\\d+)\\.png");
    static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    static final String[] SECTORS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    record Upload(String type, byte[] bytes) {}

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path data;
    private final ZonedDateTime started = ZonedDateTime.now(ZONE);
    private final Random random = new Random();

    private final List<Map<String, Object>> stations;
    private final Map<String, Object> forecasts, observations, climate, pictures, site;
    private final List<Object> codes, alerts, typhoons, indexes, tips;

    private final Map<String, List<String[]>> subscriptions = new HashMap<>();   // user_id or "udid:"+udid -> [city id, expire time]
    private final Map<String, String> validCodes = new HashMap<>();              // phone number -> code
    private final Map<String, Map<String, Object>> users = new HashMap<>();      // user_id -> stored fields
    private final List<Map<String, Object>> reports = new ArrayList<>();         // oldest first
    private final Map<String, Set<String>> pulled = new HashMap<>();             // udid -> alert ids already pulled
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();       // path -> stored picture
    private final List<Map<String, Object>> threads = new ArrayList<>();         // published snapshots, oldest first

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Weather server at " + server.url() + " (run the app with -Dszqx.server=" + server.url() + ")");
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Data are read from stubs/server/data under the working directory. */
    public static WeatherServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/data"));
    }

    public static WeatherServer start(int port, Path dataDir) throws IOException {
        return new WeatherServer(port, dataDir);
    }

    private static WeatherServer shared;

    /**
     * One server for the whole run, started on a free port on first use, with the szqx.server system property set to it.
     * WeatherApi reads the property once (its URLs are static), so tests that share a JVM should share this server.
     */
    public static synchronized WeatherServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("szqx.server", shared.url());
        }
        return shared;
    }

    private WeatherServer(int port, Path dataDir) throws IOException {
        data = dataDir;
        stations = cast(load("stations.json"));
        forecasts = cast(load("forecasts.json"));
        observations = cast(load("observations.json"));
        climate = cast(load("climate.json"));
        pictures = cast(load("pictures.json"));
        site = cast(load("site.json"));
        codes = cast(load("codes.json"));
        alerts = cast(load("alerts.json"));
        typhoons = cast(load("typhoons.json"));
        indexes = cast(load("indexes.json"));
        tips = cast(load("tips.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** The server's address, e.g. "http://127.0.0.1:8080": the value for the szqx.server system property. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code last issued by getValidCode for this number (the "SMS"), or null. */
    public synchronized String validCode(String phoneNum) {
        return validCodes.get(phoneNum);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().containsKey("Host") ? "http://" + ex.getRequestHeaders().getFirst("Host") : url();
            Map<String, String> form = new HashMap<>();
            Map<String, Upload> files = new LinkedHashMap<>();
            readParams(ex, form, files);
            Matcher picture = PICTURE.matcher(path);
            if (path.startsWith(API)) {
                Object answer;
                synchronized (this) {
                    answer = api(path.substring(API.length()), form, files, host);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("No service " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals(UPDATE)) {
                send(ex, 200, "text/plain; charset=utf-8", updateText(host).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(apkPath())) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.equals(AUTHORIZE)) {
                // Redirects at once, with no sign-in page and no client_id check, whereas an OAuth
                // 2.0 authorization endpoint first authenticates the user.
                ex.getResponseHeaders().set("Location", form.get("redirect_uri") + "#access_token="
                        + Long.toHexString(random.nextLong()) + "&expires_in=2592000");
                send(ex, 302, "text/plain; charset=utf-8", new byte[0]);
            } else if (path.equals(ABOUT)) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(data.resolve("about.html")));
            } else if (path.matches("/city/\\w+\\.html") && station("id", path.substring(6, path.length() - 5)) != null) {
                send(ex, 200, "text/html; charset=utf-8", cityPage(path.substring(6, path.length() - 5)).getBytes(StandardCharsets.UTF_8));
            } else if (uploads.containsKey(path)) {
                send(ex, 200, uploads.get(path).type(), uploads.get(path).bytes());
            } else if (picture.matches()) {
                send(ex, 200, "image/png", png(Integer.parseInt(picture.group(1)), Integer.parseInt(picture.group(2)), path.hashCode()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string and body: application/x-www-form-urlencoded (UTF-8) or multipart/form-data (file parts go to files). */
    private static void readParams(HttpExchange ex, Map<String, String> form, Map<String, Upload> files) throws IOException {
        decodeForm(ex.getRequestURI().getRawQuery(), form);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), form);
            return;
        }
        String delimiter = "\r\n--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String s = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        for (int at = s.indexOf(delimiter); at >= 0 && !s.startsWith("--", at + delimiter.length()); ) {
            int start = s.indexOf("\r\n", at + delimiter.length()) + 2;
            int end = s.indexOf(delimiter, start);
            int split = s.indexOf("\r\n\r\n", start);
            String headers = new String(s.substring(start, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = s.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                Matcher m = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)").matcher(headers);
                files.put(name, new Upload(m.find() ? m.group(1) : "application/octet-stream", content));
            } else {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = end;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void decodeForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- services

    private Object api(String call, Map<String, String> form, Map<String, Upload> files, String host) {
        switch (call) {
            // LocationService
            case "LocationService/getLocation":
                return location(Double.parseDouble(form.get("longitude")), Double.parseDouble(form.get("latitude")));
            case "LocationService/getProvince":
                return where("ParentId", "0");
            case "LocationService/getChildCity":
                return where("ParentId", form.get("parentId"));
            case "LocationService/retrieve_citys":
                return search(form.get("cityname"));
            case "LocationService/get_city_ids":
                return cityIds(owner(form));
            case "LocationService/attention":
                return attention(owner(form), form);
            // HomepageService
            case "HomepageService/getRealtimeWeatherWithXinhaoXinxiAlarms":
                return realtime(form.get("realtimeId"), form.get("forecastId"));
            case "HomepageService/getAllSevenDaysForecast":
            case "HomepageService/getAllSevenDaysForecastAsDayNight":
                return daily(form.get("stationId"));
            case "HomepageService/getBackgroudImg":
                return object("img", host + "/pic/bg/" + (isDay(now()) ? "day" : "night") + "_"
                        + Integer.parseInt(form.get("width")) + "x" + Integer.parseInt(form.get("height")) + ".png");
            // ForecastService
            case "ForecastService/get12Forecast":
                return hourly(form.get("stationId"), 1, 12, 1);
            case "ForecastService/get12to24Forecast":
                return hourly(form.get("stationId"), 13, 24, 1);
            case "ForecastService/get24to72Forecast":
                return hourly(form.get("stationId"), 27, 72, 3);
            case "ForecastService/get72to168Forecast":
                return hourly(form.get("stationId"), 78, 168, 6);
            case "ForecastService/getWeatherIndex":
                return lifeIndexes();
            case "ForecastService/getWenXinTiShiType":
                return tipTypes(form.get("stationId"));
            case "ForecastService/getWenXinTiShiById":
                return tip(form.get("id"));
            // RealtimeService
            case "RealtimeService/getYuntu":
                return frames(cast(((Map<?, ?>) pictures.get("yuntu")).get(form.get("yuntuType"))));
            case "RealtimeService/getRad":
                return frames(cast(((Map<?, ?>) pictures.get("rad")).get(form.get("radType"))));
            case "RealtimeService/getLight":
                return frames(cast(pictures.get("light")));
            case "RealtimeService/get24RainWind":
                return rainWind();
            case "RealtimeService/getRealtime":
                return realtimePictures();
            case "RealtimeService/getTyphoon":
                return typhoonList();
            case "RealtimeService/getTyphoonRoute":
                return typhoonRoute(form.get("tyNum"));
            // AlertService
            case "AlertService/getXinhaoXinxiAlarms":
                return object("Xinhao", alertsOfType("Xinhao"), "Xinxi", alertsOfType("Xinxi"));
            case "AlertService/pullAlarmsForAndroid":
                return pullAlarms(form.get("udid"));
            // BaozaiService
            case "BaozaiService/report":
                return report(form, files);
            case "BaozaiService/list_baozai":
                return reportPage(form.get("user_id"), form, host);
            case "BaozaiService/retrieve_lastest":
                return reportPage(null, form, host);
            // UserService
            case "UserService/getValidCode":
                return issueCode(form.get("name"), form.get("phoneNum"));
            case "UserService/verifyCode":
                return verifyCode(form.get("name"), form.get("phoneNum"), form.get("validCode"));
            case "UserService/register":
                return register(form);
            case "UserService/login":
                return login(form.get("user_id"), form.get("password"));
            case "UserService/getMyPoints":
                return object("points", points(form.get("phoneNum")));
            // XtService: the account and snapshot screens (data.ApiService); users are those of UserService, by user_id
            case "XtService/login":
                return xtLogin(form.get("user_id"), form.get("password"));
            case "XtService/checkPhone":
                return users.containsKey(form.get("phoneNum")) ? xt("1", "手机号已注册", null) : xt("0", "手机号未被注册", null);
            case "XtService/sendResetCode":
                return sendResetCode(form.get("phoneNum"));
            case "XtService/resetPassword":
                return resetPassword(form.get("phoneNum"), form.get("code"), form.get("password"));
            case "XtService/publish":
                return publish(form, files, host);
            case "XtService/likeThread":
                return like(form.get("uuid"), form.get("tid"));
            // GisService
            case "GisService/getGisVersion":
                return object("version", site.get("gisVersion"));
            case "GisService/getGisList":
                return stations;
            case "GisService/getGisAlarms":
                return gisAlarms(form.get("realtimeId"), form.get("forecastId"));
            case "GisService/getCityInfoLink":
                return station("id", form.get("cityId")) == null ? none() : object("link", host + "/city/" + form.get("cityId") + ".html");
            // Statistics
            case "Statistics/getStationStatistics":
                return statistics(form.get("stationId"));
            default:
                return null;
        }
    }

    // LocationService ------------------------------------------------

    /** The nearest station without children, with the county (level 3) it lies in. */
    private Object location(double lon, double lat) {
        Map<String, Object> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map<String, Object> s : stations) {
            if (number(s.get("HasChild")) != 0) continue;
            double dLat = number(s.get("latitude")) - lat;
            double dLon = (number(s.get("lontitude")) - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = s;
            }
        }
        String quXian = (String) best.get("Name");
        for (Map<String, Object> s : lineage(best)) {
            if ("3".equals(s.get("level"))) quXian = (String) s.get("Name");
        }
        return object("cityID", best.get("id"), "stationName", best.get("Name"), "realtimeID", best.get("ShikuangStationId"),
                "forecastID", best.get("YubaoStationId"), "isSuzhou", "1".equals(best.get("isSuzhou")), "quXian", quXian);
    }

    private List<Object> where(String key, String value) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> s : stations) {
            if (s.get(key).equals(value)) result.add(s);
        }
        return result;
    }

    private List<Object> search(String name) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> s : stations) {
            if (((String) s.get("Name")).contains(name) || ((String) s.get("PyName")).startsWith(name.toLowerCase(Locale.ROOT))) {
                result.add(s);
            }
        }
        return result;
    }

    private static String owner(Map<String, String> form) {
        String user = form.get("user_id");
        return user != null && !user.isEmpty() ? user : "udid:" + form.get("udid");
    }

    private List<Object> cityIds(String owner) {
        List<Object> result = new ArrayList<>();
        for (String[] city : subscriptions.getOrDefault(owner, Collections.emptyList())) {
            Map<String, Object> s = station("id", city[0]);
            result.add(object("city_id", s.get("id"), "city_nm", s.get("Name"), "YubaoStationId", s.get("YubaoStationId"),
                    "ShikuangStationId", s.get("ShikuangStationId"), "expire_time", city[1],
                    "isSuzhou", "1".equals(s.get("isSuzhou")) ? 1 : 0));
        }
        return result;
    }

    /** Replaces the owner's list with city_ids[i] / expire_times[i]. */
    private Object attention(String owner, Map<String, String> form) {
        List<String[]> cities = new ArrayList<>();
        for (int i = 0; form.containsKey("city_ids[" + i + "]"); i++) {
            String id = form.get("city_ids[" + i + "]");
            if (station("id", id) == null) return object("code", 4002, "result", "未知城市 " + id);
            cities.add(new String[] {id, form.getOrDefault("expire_times[" + i + "]", "-1")});
        }
        subscriptions.put(owner, cities);
        return object("code", 2000, "result", "关注成功");
    }

    // HomepageService, ForecastService -------------------------------

    private Object realtime(String realtimeId, String forecastId) {
        Map<String, Object> obs = cast(observations.get(realtimeId));
        List<Object> days = forecastOf(forecastId);
        if (obs == null || days == null) return none();
        ZonedDateTime t = now().truncatedTo(ChronoUnit.HOURS);
        List<Object> day0 = cast(days.get(0));
        double visibility = number(obs.get("nengJianDu"));
        int uv = (int) number(obs.get("ziWaiXian"));
        Map<String, Object> aws = object("weatherYear", String.valueOf(t.getYear()), "weatherMonth", String.valueOf(t.getMonthValue()),
                "weatherDay", String.valueOf(t.getDayOfMonth()), "weatherWeekDay", WEEK[t.getDayOfWeek().getValue() - 1],
                "weatherTime", t.format(DateTimeFormatter.ofPattern("HH:mm")), "date", t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "wenDu", obs.get("wenDu"), "fengSu", obs.get("fengSu"), "fengXiangValue", obs.get("fengXiangValue"),
                "fengXiang", SECTORS[(int) Math.round(number(obs.get("fengXiangValue")) / 45) % 8],
                "qiYa", obs.get("qiYa"), "qiYaReal", obs.get("qiYa"), "shiDu", obs.get("shiDu"), "yuLiang", obs.get("yuLiang"),
                "nengJianDu", obs.get("nengJianDu"), "nengJianDuDesc", visibility >= 10 ? "良好" : visibility >= 5 ? "一般" : "较差",
                "ziWaiXian", obs.get("ziWaiXian"), "ziWaiXianLevel", uv <= 1 ? "最弱" : uv == 2 ? "弱" : uv == 3 ? "中等" : uv == 4 ? "强" : "很强",
                "aqi", obs.get("aqi"), "pm25", obs.get("pm25"), "status", codes.get(Integer.parseInt((String) day0.get(isDay(t) ? 0 : 1))),
                "qiYaUnit", "hPa", "yuLiangUnit", "mm");
        return object("awsReal", aws, "Alarm", alarmImages(realtimeId));
    }

    /** The seven days of the forecast station with this id, or of the forecast station of the realtime station with this id. */
    private List<Object> forecastOf(String stationId) {
        Map<String, Object> s = station("ShikuangStationId", stationId);
        return cast(forecasts.containsKey(stationId) || s == null ? forecasts.get(stationId) : forecasts.get(s.get("YubaoStationId")));
    }

    private Object daily(String stationId) {
        List<Object> days = forecastOf(stationId);
        if (days == null) return none();
        LocalDate today = now().toLocalDate();
        ZonedDateTime issued = now().getHour() >= 17 ? today.atTime(17, 0).atZone(ZONE) : today.minusDays(now().getHour() < 6 ? 1 : 0).atTime(6, 0).atZone(ZONE);
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            List<Object> d = cast(days.get(i));
            LocalDate date = today.plusDays(i);
            result.add(object("id", stationId + "_" + date.format(DateTimeFormatter.BASIC_ISO_DATE),
                    "reportdate", issued.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "发布",
                    "weatherDay", date.getMonthValue() + "月" + date.getDayOfMonth() + "日",
                    "weatherDayCHN", i == 0 ? "今天" : i == 1 ? "明天" : WEEK[date.getDayOfWeek().getValue() - 1],
                    "tempDescDay", codes.get(Integer.parseInt((String) d.get(0))), "tempDescNight", codes.get(Integer.parseInt((String) d.get(1))),
                    "tempIconDay", d.get(0) + ".png", "tempIconNight", d.get(1) + ".png",
                    "tempHigh", String.valueOf(d.get(2)), "tempLow", String.valueOf(d.get(3)),
                    "tempDesc2", d.get(4), "tempDesc3", d.get(5), "tempDesc2Night", d.get(4), "tempDesc3Night", d.get(5)));
        }
        return result;
    }

    /** Hours from..to after the current hour, every step hours: temperature on a daily curve between the day's low (05h) and high (14h). */
    private Object hourly(String stationId, int from, int to, int step) {
        List<Object> days = forecastOf(stationId);
        if (days == null) return none();
        ZonedDateTime start = now().truncatedTo(ChronoUnit.HOURS);
        List<Object> result = new ArrayList<>();
        for (int h = from, seq = 1; h <= to; h += step, seq++) {
            ZonedDateTime t = start.plusHours(h);
            List<Object> d = cast(days.get((int) Math.min(days.size() - 1, ChronoUnit.DAYS.between(start.toLocalDate(), t.toLocalDate()))));
            double high = number(d.get(2)), low = number(d.get(3));
            int hour = t.getHour();
            double curve = hour >= 5 && hour <= 14 ? 0.5 - 0.5 * Math.cos(Math.PI * (hour - 5) / 9)
                    : 0.5 + 0.5 * Math.cos(Math.PI * ((hour + 24 - 14) % 24) / 15);
            String code = (String) d.get(isDay(t) ? 0 : 1);
            result.add(object("weatherHour", t.format(DateTimeFormatter.ofPattern(step == 1 ? "HH时" : "d日HH时")),
                    "weatherDescription", codes.get(Integer.parseInt(code)), "temp", String.valueOf(Math.round(low + (high - low) * curve)),
                    "tempLow", String.valueOf(d.get(3)), "tempHigh", String.valueOf(d.get(2)), "tempIcon", (isDay(t) ? "d" : "n") + code,
                    "windDirection", d.get(4), "windSpeed", d.get(5), "sequence", String.valueOf(seq),
                    "forecastTime", t.format(DateTimeFormatter.ofPattern("MM d yyyy HH:mm", Locale.CHINA))));
        }
        return result;
    }

    /** Today's values of the home station (site.json "indexStation") that the life index levels are chosen by. */
    private Map<String, Double> indexValues() {
        Map<String, Object> home = station("id", (String) site.get("indexStation"));
        List<Object> day0 = cast(forecastOf((String) home.get("YubaoStationId")).get(0));
        Map<String, Object> obs = cast(observations.get(home.get("ShikuangStationId")));
        Map<String, Double> v = new HashMap<>();
        v.put("high", number(day0.get(2)));
        v.put("low", number(day0.get(3)));
        v.put("spread", number(day0.get(2)) - number(day0.get(3)));
        v.put("rain", isPrecipitation((String) day0.get(0)) || isPrecipitation((String) day0.get(1)) ? 1.0 : 0.0);
        v.put("wind", number(obs.get("fengSu")));
        v.put("uv", number(obs.get("ziWaiXian")));
        v.put("aqi", number(obs.get("aqi")));
        v.put("humidity", number(obs.get("shiDu")));
        return v;
    }

    private Object lifeIndexes() {
        Map<String, Double> values = indexValues();
        List<Object> result = new ArrayList<>();
        for (Object o : indexes) {
            Map<String, Object> index = cast(o);
            for (Object l : (List<?>) index.get("levels")) {
                List<Object> level = cast(l);
                if (values.get(index.get("by")) <= number(level.get(0))) {
                    result.add(object("KEYID", index.get("KEYID"), "NAME", index.get("NAME"), "INDEXLEVEL", level.get(1),
                            "CONTENT", level.get(2), "INDEXDATE", now().format(DateTimeFormatter.ofPattern("yyyy年M月d日"))));
                    break;
                }
            }
        }
        return result;
    }

    private Object tipTypes(String stationId) {
        if (forecastOf(stationId) == null) return none();
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < tips.size(); i++) {
            result.add(object("id", stationId + "-" + (i + 1), "name", ((Map<?, ?>) tips.get(i)).get("name")));
        }
        return result;
    }

    /** Tip id "station-n": the n-th text of tips.json filled in from that station's forecast. */
    private Object tip(String id) {
        String stationId = id.substring(0, id.lastIndexOf('-'));
        Map<String, Object> s = station("YubaoStationId", stationId);
        List<Object> days = forecastOf(stationId);
        List<Object> d = cast(days.get(0));
        int rainy = 0;
        for (Object day : days) {
            if (isPrecipitation((String) ((List<?>) day).get(0)) || isPrecipitation((String) ((List<?>) day).get(1))) rainy++;
        }
        String weather = codes.get(Integer.parseInt((String) d.get(0))) + (d.get(0).equals(d.get(1)) ? "" : "转" + codes.get(Integer.parseInt((String) d.get(1))));
        String text = (String) ((Map<?, ?>) tips.get(Integer.parseInt(id.substring(id.lastIndexOf('-') + 1)) - 1)).get("text");
        text = text.replace("{date}", "今天").replace("{city}", (String) s.get("Name")).replace("{weather}", weather)
                .replace("{low}", String.valueOf(d.get(3))).replace("{high}", String.valueOf(d.get(2)))
                .replace("{wind}", d.get(4) + "" + d.get(5)).replace("{spread}", String.valueOf((long) (number(d.get(2)) - number(d.get(3)))))
                .replace("{week}", rainy == 0 ? "以晴到多云天气为主" : "有" + rainy + "天有降水");
        return List.of(object("DATACONTENT", text));
    }

    // RealtimeService ------------------------------------------------

    /** The product's latest count frames, newest first, every step minutes, delay minutes behind the clock. */
    private List<Object> frames(Map<String, Object> product) {
        List<Object> result = new ArrayList<>();
        long step = (long) number(product.get("step"));
        ZonedDateTime t0 = now().minusMinutes((long) number(product.get("delay")));
        ZonedDateTime latest = t0.truncatedTo(ChronoUnit.DAYS).plusMinutes(ChronoUnit.MINUTES.between(t0.truncatedTo(ChronoUnit.DAYS), t0) / step * step);
        for (int i = 0; i < number(product.get("count")); i++) {
            ZonedDateTime t = latest.minusMinutes(i * step);
            String stamp = t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
            Map<String, Object> frame = object("PicTime", stamp, "PicTimeString", t.format(DateTimeFormatter.ofPattern((String) product.get("label"))),
                    "UpdateTimeString", "更新时间：" + latest.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                    "PicUrl320", "pic/" + product.get("dir") + "/" + stamp + "_320x320.png",
                    "PicUrl480", "pic/" + product.get("dir") + "/" + stamp + "_480x480.png");
            if (product.containsKey("typer")) frame.put("Typer", product.get("typer"));
            result.add(frame);
        }
        return result;
    }

    private Object rainWind() {
        List<Object> result = new ArrayList<>();
        for (Object product : (List<?>) pictures.get("rainwind")) {
            result.addAll(frames(cast(product)));
        }
        return result;
    }

    /** One map per element: lowest, highest and base-station (site.json "baseStation") value over the Suzhou stations. */
    private Object realtimePictures() {
        List<Object> result = new ArrayList<>();
        ZonedDateTime t = now().truncatedTo(ChronoUnit.HOURS);
        String stamp = t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
        for (Object o : (List<?>) pictures.get("realtime")) {
            Map<String, Object> product = cast(o);
            String key = (String) product.get("key");
            double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
            for (Map<String, Object> s : stations) {
                if (!"1".equals(s.get("isSuzhou"))) continue;
                double v = number(((Map<?, ?>) observations.get(s.get("ShikuangStationId"))).get(key));
                low = Math.min(low, v);
                high = Math.max(high, v);
            }
            Object base = ((Map<?, ?>) observations.get(site.get("baseStation"))).get(key);
            result.add(object("Typer", product.get("Typer"), "PicTime", stamp,
                    "UpdateTimeString", "更新时间：" + t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                    "PicUrl294", "pic/" + product.get("dir") + "/" + stamp + "_294x294.png",
                    "PicUrl441", "pic/" + product.get("dir") + "/" + stamp + "_441x441.png",
                    "Low", decimal(low) + product.get("unit"), "High", decimal(high) + product.get("unit"), "Base", decimal(number(base)) + product.get("unit")));
        }
        return result;
    }

    private Object typhoonList() {
        List<Object> result = new ArrayList<>();
        for (Object o : typhoons) {
            Map<String, Object> t = cast(o);
            result.add(object("Num", t.get("Num"), "Ename", t.get("Ename"), "Zname", t.get("Zname")));
        }
        return result;
    }

    /** The track, newest position first. */
    private Object typhoonRoute(String num) {
        for (Object o : typhoons) {
            Map<String, Object> t = cast(o);
            if (t.get("Num").equals(num)) {
                List<Object> track = new ArrayList<>((List<?>) t.get("track"));
                Collections.reverse(track);
                return track;
            }
        }
        return none();
    }

    // AlertService, GisService ---------------------------------------

    private Map<String, Object> alert(Map<String, Object> a) {
        return object("id", a.get("id"), "QuXian", a.get("QuXian"), "Category", a.get("Category"), "AlertImage", a.get("AlertImage"),
                "SendDatetime", started.minusMinutes((long) number(a.get("minutesAgo"))).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "SendContent", a.get("SendContent"));
    }

    private List<Object> alertsOfType(String type) {
        List<Object> result = new ArrayList<>();
        for (Object a : alerts) {
            if (type.equals(((Map<?, ?>) a).get("type"))) result.add(alert(cast(a)));
        }
        return result;
    }

    /** Alerts not yet pulled by this device. */
    private Object pullAlarms(String udid) {
        Set<String> seen = pulled.computeIfAbsent(udid, k -> new HashSet<>());
        List<Object> result = new ArrayList<>();
        for (Object a : alerts) {
            if (seen.add((String) ((Map<?, ?>) a).get("id"))) result.add(alert(cast(a)));
        }
        return result;
    }

    /** Images of the alerts whose area (QuXian) is the station or one of the areas it lies in. */
    private List<Object> alarmImages(String realtimeId) {
        Set<Object> areas = new HashSet<>();
        for (Map<String, Object> s : lineage(station("ShikuangStationId", realtimeId))) areas.add(s.get("Name"));
        List<Object> result = new ArrayList<>();
        for (Object a : alerts) {
            if (areas.contains(((Map<?, ?>) a).get("QuXian"))) result.add(object("AlertImage", ((Map<?, ?>) a).get("AlertImage")));
        }
        return result;
    }

    private Object gisAlarms(String realtimeId, String forecastId) {
        Map<String, Object> obs = cast(observations.get(realtimeId));
        List<Object> days = forecastOf(forecastId);
        if (obs == null || days == null) return none();
        List<Object> day0 = cast(days.get(0));
        return object("awsReal", object("wenDu", obs.get("wenDu")),
                "sevenDays", object("tempIconDay", day0.get(0) + ".png", "tempIconNight", day0.get(1) + ".png"),
                "Alarm", alarmImages(realtimeId));
    }

    private String cityPage(String id) {
        Map<String, Object> s = station("id", id);
        StringBuilder areas = new StringBuilder();
        for (Map<String, Object> a : lineage(s)) areas.insert(0, a.get("Name") + " ");
        Map<String, Object> obs = cast(observations.get(s.get("ShikuangStationId")));
        List<Object> day0 = cast(forecastOf((String) s.get("YubaoStationId")).get(0));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s.get("Name") + "</title></head><body>"
                + "<h3>" + s.get("Name") + "</h3><p>" + areas.toString().trim() + "</p>"
                + "<p>北纬 " + s.get("latitude") + "°，东经 " + s.get("lontitude") + "°</p>"
                + "<p>实况：气温 " + obs.get("wenDu") + "℃，相对湿度 " + obs.get("shiDu") + "%，气压 " + obs.get("qiYa") + " hPa</p>"
                + "<p>今天：" + codes.get(Integer.parseInt((String) day0.get(0))) + "，" + day0.get(3) + "～" + day0.get(2) + "℃，" + day0.get(4) + day0.get(5) + "</p>"
                + "</body></html>";
    }

    /** Monthly climate (temp ℃, rain mm, wind m/s) of the realtime station's forecast area. */
    private Object statistics(String stationId) {
        Map<String, Object> s = station("ShikuangStationId", stationId);
        if (s == null) return none();
        Map<String, Object> normals = cast(climate.get(s.get("YubaoStationId")));
        List<Object> result = new ArrayList<>();
        for (String typer : new String[] {"temp", "rain", "wind"}) {
            List<?> values = (List<?>) normals.get(typer);
            for (int m = 0; m < values.size(); m++) {
                result.add(object("CREATE_DATE", (m + 1) + "月", "CREATE_DATE_Sort", String.format("%02d", m + 1), "Typer", typer,
                        "VALUE", String.valueOf(values.get(m)), "VALUE2", String.valueOf(values.get(m))));
            }
        }
        return result;
    }

    // BaozaiService, UserService -------------------------------------

    private Object report(Map<String, String> form, Map<String, Upload> files) {
        if (files.isEmpty()) return object("code", 4008, "result", "请选择图片");
        String id = String.valueOf(reports.size() + 1);
        Upload picture = files.values().iterator().next();
        uploads.put("/baozai/" + id + ".jpg", picture);
        uploads.put("/baozai/" + id + "_s.jpg", picture);
        Map<String, Object> r = object("ID", id, "user_id", form.get("user_id"), "time", form.get("time"), "locale", form.get("locale"),
                "description", form.get("description"), "phone", form.get("phone"), "weather", form.get("weather"),
                "lat", form.get("lat"), "lon", form.get("lon"));
        reports.add(r);
        return object("code", 2000, "result", "上报成功");
    }

    /** Page page_num (from 1) of list_rows reports, newest first; only the user's when userId is given. */
    private Object reportPage(String userId, Map<String, String> form, String host) {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> r : reports) {
            if (userId == null || userId.equals(r.get("user_id"))) matching.add(0, r);
        }
        int rows = Integer.parseInt(form.get("list_rows"));
        int from = (Integer.parseInt(form.get("page_num")) - 1) * rows;
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> r : matching.subList(Math.min(from, matching.size()), Math.min(from + rows, matching.size()))) {
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.put("time", ((String) r.get("time")).matches("\\d+") ? (Object) Long.valueOf((String) r.get("time")) : r.get("time"));
            m.put("remote", host + "/baozai/" + r.get("ID") + ".jpg");
            m.put("smallImg", host + "/baozai/" + r.get("ID") + "_s.jpg");
            result.add(m);
        }
        return result;
    }

    /** 10 points per stored report of this user. */
    private int points(String userId) {
        int points = 0;
        for (Map<String, Object> r : reports) {
            if (r.get("user_id") != null && r.get("user_id").equals(userId)) points += 10;
        }
        return points;
    }

    /** Issues a 6-digit code for the number; it is "sent" by printing it (and validCode(phoneNum) returns it). */
    private Object issueCode(String name, String phoneNum) {
        if (phoneNum == null || !phoneNum.matches("1\\d{10}")) return object("code", 4003, "result", "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        validCodes.put(phoneNum, code);
        System.out.println("[weather server] verification code for " + name + " / " + phoneNum + ": " + code);
        return object("code", 2000, "result", "验证码已发送", "name", name, "phoneNum", phoneNum);
    }

    /** Login by code: the code issued for the number, once. Answers the user registered under name, if any. */
    private Object verifyCode(String name, String phoneNum, String code) {
        if (code == null || !code.equals(validCodes.get(phoneNum))) return object("code", 4005, "result", "验证码错误");
        validCodes.remove(phoneNum);
        Map<String, Object> user = users.get(name);
        return profile(user == null ? object("name", name) : user, phoneNum);
    }

    /** Stores the user under user_id with the password as sent (the client's hash). */
    private Object register(Map<String, String> form) {
        String userId = form.get("user_id");
        if (userId == null || userId.isEmpty() || form.get("password") == null || form.get("password").isEmpty()) {
            return object("code", 4007, "result", "用户名和密码不能为空");
        }
        if (users.containsKey(userId)) return object("code", 4006, "result", "用户名已存在");
        Map<String, Object> user = object("user_id", userId, "password", form.get("password"), "name", form.get("name"),
                "company", form.get("company"), "title", form.get("title"), "city", form.get("city"));
        users.put(userId, user);
        return profile(user, "");
    }

    /** Login by password: user_id and the password hashed as register sends it. */
    private Object login(String userId, String password) {
        Map<String, Object> user = users.get(userId);
        if (user == null || !user.get("password").equals(password)) return object("code", 4004, "result", "用户名或密码错误");
        return profile(user, "");
    }

    private Object profile(Map<String, Object> user, String phoneNum) {
        return object("code", 2000, "result", "成功", "name", user.get("name"), "phoneNum", phoneNum, "city", user.getOrDefault("city", ""),
                "company", user.getOrDefault("company", ""), "title", user.getOrDefault("title", ""), "points", points(phoneNum));
    }

    // XtService -------------------------------------------------------

    /** The snapshots published so far, oldest first, as the album shows them (ThreadInfo.ThreadDetail fields; zan = uuids that liked it). */
    public synchronized List<Map<String, Object>> threads() {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> t : threads) result.add(new LinkedHashMap<>(t));
        return result;
    }

    private static Map<String, Object> xt(String code, String message, Object info) {
        return object("code", code, "message", message, "info", info);
    }

    private static String uuid(String userId) {
        return java.util.UUID.nameUUIDFromBytes(userId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private Map<String, Object> userByUuid(String uuid) {
        for (Map<String, Object> u : users.values()) {
            if (uuid(u.get("user_id").toString()).equals(uuid)) return u;
        }
        return null;
    }

    private Object xtLogin(String userId, String password) {
        Map<String, Object> user = userId == null ? null : users.get(userId);
        if (user == null || !user.get("password").equals(password)) return xt("0", "用户名或密码错误", null);
        return xt("1", "登录成功", object("nickname", user.get("name"), "uuid", uuid(userId)));
    }

    /** Issues a 6-digit code for a registered number (validCode(phoneNum) returns it). */
    private Object sendResetCode(String phoneNum) {
        if (!users.containsKey(phoneNum)) return xt("0", "手机号未被注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        validCodes.put(phoneNum, code);
        System.out.println("[weather server] reset code for " + phoneNum + ": " + code);
        return xt("1", "验证码已发送", null);
    }

    /** The code issued for the number, once; the password as sent (the client's hash). */
    private Object resetPassword(String phoneNum, String code, String password) {
        if (code == null || !code.equals(validCodes.get(phoneNum))) return xt("0", "验证码错误", null);
        validCodes.remove(phoneNum);
        users.get(phoneNum).put("password", password);
        return xt("1", "密码已重置", null);
    }

    private Object publish(Map<String, String> form, Map<String, Upload> files, String host) {
        Map<String, Object> user = userByUuid(form.get("uuid"));
        if (user == null) return xt("0", "请先登录", null);
        if (files.isEmpty()) return xt("0", "请添加图片", null);
        int tid = threads.size() + 1;
        uploads.put("/xt/" + tid + ".jpg", files.values().iterator().next());
        threads.add(object("tid", tid, "nickname", user.get("name"), "userphoto", host + "/pic/xt/user_96x96.png",
                "createtime", String.valueOf(System.currentTimeMillis() / 1000), "threadAbstract", form.get("content"),
                "location", form.get("location"), "weather", form.get("weather"), "degree", form.get("temperature"),
                "image", host + "/xt/" + tid + ".jpg", "zan", new ArrayList<String>()));
        return xt("1", "发布成功", null);
    }

    private Object like(String uuid, String tid) {
        if (userByUuid(uuid) == null) return xt("0", "请先登录", null);
        int i = Integer.parseInt(tid) - 1;
        if (i < 0 || i >= threads.size()) return xt("0", "帖子不存在", null);
        List<String> zan = cast(threads.get(i).get("zan"));
        if (zan.contains(uuid)) return xt("0", "已经赞过了", null);
        zan.add(uuid);
        return xt("1", "点赞成功", null);
    }

    // ---------------------------------------------------------------- files

    private String apkPath() {
        return "/SZQX/Resources/Android_" + ((Map<?, ?>) site.get("update")).get("versionName") + ".apk";
    }

    /** The update file, key=value lines as framework.update.UpdateInfo reads them (versionCode, apkUrl, apkFileName; the others are for people). */
    private String updateText(String host) {
        Map<String, Object> u = cast(site.get("update"));
        return "versionCode=" + u.get("versionCode") + "\nversionName=" + u.get("versionName") + "\napkUrl=" + host + apkPath()
                + "\napkFileName=Android_" + u.get("versionName") + "\ndescription=" + u.get("description") + "\n";
    }

    /** A small zip standing for the APK. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(updateText("").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** A width x height PNG: a vertical gradient whose colour comes from seed. */
    static byte[] png(int width, int height, int seed) throws IOException {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            double f = 1 - 0.5 * y / height;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (((seed >> 16) & 0xff | 0x40) * f);
                raw[i++] = (byte) (((seed >> 8) & 0xff | 0x40) * f);
                raw[i++] = (byte) ((seed & 0xff | 0x40) * f);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        int n = content.length;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(typeBytes);
        out.write(content);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---------------------------------------------------------------- helpers

    private Object load(String name) throws IOException {
        return Json.parse(Files.readString(data.resolve(name)));
    }

    private Map<String, Object> station(String key, String value) {
        for (Map<String, Object> s : stations) {
            if (s.get(key).equals(value)) return s;
        }
        return null;
    }

    /** The station, its parent, and so on up to the province. */
    private List<Map<String, Object>> lineage(Map<String, Object> s) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (; s != null; s = station("id", (String) s.get("ParentId"))) result.add(s);
        return result;
    }

    private static boolean isPrecipitation(String code) {
        int c = Integer.parseInt(code);
        return c >= 3 && c <= 17 || c == 19 || c >= 21 && c <= 28;
    }

    private static boolean isDay(ZonedDateTime t) {
        return t.getHour() >= 6 && t.getHour() < 18;
    }

    private static ZonedDateTime now() {
        return ZonedDateTime.now(ZONE);
    }

    private static double number(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble((String) o);
    }

    private static String decimal(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static Map<String, Object> none() {
        return object("code", 4019, "result", "无数据");
    }

    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }
}
