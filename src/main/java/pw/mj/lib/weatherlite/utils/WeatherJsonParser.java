/*
 * Parses three JSON payloads, observe, index and forecast, into the matching parts of an existing
 * Weather. Each method reads its part through a Weather getter and writes into it, so the caller
 * must have set those parts beforehand, or the first setter call throws NullPointerException.
 * Missing keys make org.json throw JSONException, which propagates to the caller.
 */
package pw.mj.lib.weatherlite.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pw.mj.lib.weatherlite.entity.ForecastInfo;
import pw.mj.lib.weatherlite.entity.ForecastItem;
import pw.mj.lib.weatherlite.entity.IndexInfo;
import pw.mj.lib.weatherlite.entity.ObserveInfo;
import pw.mj.lib.weatherlite.entity.Weather;

public class WeatherJsonParser {

    /**
     * Reads the nested object "l" and its keys l1, l2, l3, l4 and l7.
     */
    public static void parseObserve(final Weather weather, String json) throws JSONException {
        JSONObject obs = new JSONObject(json);
        JSONObject observeinfo = obs.getJSONObject("l");

        // All reads come before any write, so a missing key throws before factInfo changes.
        String tempCurr = observeinfo.getString("l1");
        String humidity = observeinfo.getString("l2");
        String windSpeed = observeinfo.getString("l3");
        String wind = observeinfo.getString("l4");
        String releaseTime = observeinfo.getString("l7");

        ObserveInfo factInfo = weather.getWeatherFactInfo();

        factInfo.setHumidity(humidity);
        factInfo.setTempCurr(tempCurr);
        factInfo.setWind(wind);
        factInfo.setReleaseTime(releaseTime);
        factInfo.setWindSpeed(windSpeed);
    }

    /**
     * Walks the "i" array and keeps only items whose i1 type is "ct" or "zs"; other types are
     * skipped, and a later item of the same type overwrites the earlier values.
     */
    public static void parseIndex(final Weather weather, String json) throws JSONException {
        JSONArray indexArr = new JSONObject(json).getJSONArray("i");
        IndexInfo index = weather.getIndexInfo();

        int len = indexArr.length();
        for (int i = 0; i < len; i++) {
            JSONObject indexItem = indexArr.getJSONObject(i);
            String type = indexItem.getString("i1");
            // getString never returns null, so calling equals on type cannot throw here.
            if (type.equals("ct")) {
                index.setClothe(indexItem.getString("i4"));
                index.setClotheDetail(indexItem.getString("i5"));
            } else if (type.equals("zs")) {
                index.setZs(indexItem.getString("i4"));
                index.setZsDetail(indexItem.getString("i5"));
            }
        }
    }

    /**
     * Reads object "f": f0 is the release time and f1 the per-day array, each day's values copied
     * into a fresh ForecastItem.
     */
    public static void parseForecast(final Weather weather, String json) throws JSONException {
        JSONObject forecastInfo = new JSONObject(json).getJSONObject("f");
        ForecastInfo forecast = weather.getForecastInfo();

        String releaseTime = forecastInfo.getString("f0");
        // The release time is stored before the array is read, so a JSONException on a later day
        // leaves this time and the earlier days already written.
        forecast.setReleaseTime(releaseTime);

        JSONArray forecastArr = forecastInfo.getJSONArray("f1");
        int dayNum = forecastArr.length();
        for (int i = 0; i < dayNum; i++) {
            ForecastItem item = new ForecastItem();
            JSONObject jItem = forecastArr.getJSONObject(i);

            String weatherDay = jItem.getString("fa");
            if (TextUtils.isEmpty(weatherDay)) {
                // fall back to the "unknown" weather code
                weatherDay = "99";
            }
            item.setWeatherDay(weatherDay);

            // Same fallback as for the day code, so an empty "fb" becomes "99" and maps to the
            // unknown label and the default image.
            String weatherNight = jItem.getString("fb");
            if (TextUtils.isEmpty(weatherNight)) {
                weatherNight = "99";
            }
            item.setWeatherNight(weatherNight);

            item.setTempDay(jItem.getString("fc"));
            item.setTempNight(jItem.getString("fd"));
            item.setWindDay(jItem.getString("fe"));
            item.setWindNight(jItem.getString("ff"));
            item.setWindSpeedDay(jItem.getString("fg"));
            item.setWindSpeedNight(jItem.getString("fh"));

            // "fi" is split at the first "|": "06:30|18:45" gives sunrise "06:30" and sunset
            // "18:45", and a trailing "|" gives an empty sunset.
            String sunTime = jItem.getString("fi");
            int index = sunTime.indexOf("|");
            // Without a "|" neither sunrise nor sunset is set, so both keep whatever the new
            // ForecastItem starts with.
            if (index != -1) {
                item.setSunRise(sunTime.substring(0, index));
                item.setSunSet(sunTime.substring(index + 1, sunTime.length()));
            }
        // Inserting at i appends on an empty list; on a list that already holds n items, a second
        // parse puts the new days at 0 to n-1 and shifts the old ones behind them.
        forecast.addForcast(i, item);
        }

    }
    


}
