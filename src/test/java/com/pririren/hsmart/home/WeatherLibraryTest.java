/*
 * Exercises the weather library: network requests, the local store, city lookup, the mapping of
 * codes to labels and icons, and two demo activities. Each request runs on the test thread and
 * hands its callback to a Result, so the assertions can follow run() directly. Stored data comes
 * from a full fetch for Haidian, written through WeatherDBHelper or the app's
 * WeatherDatabaseHelper and read back by name or by the local request classes. ChinaWeather.URL is
 * a static shared by every request, so a test that points it elsewhere has to restore it.
 */
package com.pririren.hsmart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pririren.hsmart.home.db.weather.WeatherDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pw.mj.lib.weatherlite.R;
import pw.mj.lib.weatherlite.core.WeatherError;
import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.core.WeatherRequest;
import pw.mj.lib.weatherlite.core.locality.DataBaseAll;
import pw.mj.lib.weatherlite.core.locality.DataBaseForecast;
import pw.mj.lib.weatherlite.core.locality.DataBaseIndex;
import pw.mj.lib.weatherlite.core.locality.DataBaseObserve;
import pw.mj.lib.weatherlite.core.network.ChinaAll;
import pw.mj.lib.weatherlite.core.network.ChinaForcast;
import pw.mj.lib.weatherlite.core.network.ChinaIndex;
import pw.mj.lib.weatherlite.core.network.ChinaObserve;
import pw.mj.lib.weatherlite.core.network.ChinaWeather;
import pw.mj.lib.weatherlite.db.CityDBHelper;
import pw.mj.lib.weatherlite.db.WeatherDBHelper;
import pw.mj.lib.weatherlite.entity.Weather;
import pw.mj.lib.weatherlite.entity.WeatherCity;
import pw.mj.lib.weatherlite.utils.WeatherInfoCast;

public class WeatherLibraryTest extends AppTestCase {

    /** Runs a request on this thread and keeps what its listener got. */
    private static class Result implements WeatherListener {
        /**
         * Both fields stay null until the matching callback fires. A failed request leaves weather
         * null and sets error, as the unknown-area case asserts.
         */
        Weather weather;
        WeatherError error;

        @Override
        public void onResponse(WeatherCity city, Weather weather) {
            this.weather = weather;
        }

        @Override
        public void onErrorResponse(WeatherCity city, WeatherError error) {
            this.error = error;
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static WeatherCity haidian() {
        // The key is a district and a city joined by a bar; the lookup test shows it resolves to
        // id 101010200 with city name 北京.
        return CityDBHelper.pickDistrictCity("海淀区|北京市");
    }

    private static Weather fetchAll() {
        Result result = new Result();
        // The weather is read as soon as run() returns, and it is null when only onErrorResponse
        // was called.
        new ChinaAll(haidian(), result).run();
        return result.weather;
    }

    @Test
    public void networkRequestsFetchAndParseEachPart() {
        Weather all = fetchAll();
        assertEquals("6", all.getObserveInfo().getTempCurr());
        assertEquals("201612171100", all.getForecastInfo().getReleaseTime());
        assertEquals(3, all.getForecastInfo().getForcast().size());
        assertEquals("07", all.getForecastInfo().getForcast().get(2).getWeatherDay());
        assertEquals("07:28", all.getForecastInfo().getForcast().get(0).getSunRise());
        assertEquals("冷", all.getIndexInfo().getClothe());

        Result observe = new Result();
        new ChinaObserve(haidian(), observe).run();
        assertEquals("35", observe.weather.getObserveInfo().getHumidity());
        Result forecast = new Result();
        new ChinaForcast(haidian(), forecast).run();
        assertEquals("-3", forecast.weather.getForecastInfo().getForcast().get(0).getTempNight());
        Result index = new Result();
        new ChinaIndex(haidian(), index).run();
        assertEquals("无中暑风险", index.weather.getIndexInfo().getZs());
    }

    @Test
    public void failuresAreReportedAsNetworkErrors() {
        // Port 1 on loopback refuses the connection, which must come back through onErrorResponse
        // as NETWORK_ERROR.
        ChinaWeather.URL = "http://127.0.0.1:1/data/?";
        Result refused = new Result();
        new ChinaAll(haidian(), refused).run();
        assertEquals(WeatherError.NETWORK_ERROR, refused.error);

        // The URL is restored here, and every later request in this JVM uses it.
        ChinaWeather.URL = base + "/data/?";
        Result unknownArea = new Result();
        // An unknown area id also ends in NETWORK_ERROR, with no weather delivered.
        new ChinaObserve(new WeatherCity("101999999"), unknownArea).run();
        assertEquals(WeatherError.NETWORK_ERROR, unknownArea.error);
        assertNull(unknownArea.weather);
    }

    @Test
    public void localRequestsReturnWhatIsStored() {
        WeatherDBHelper db = new WeatherDBHelper(context());
        // addCity returns true for a new name and false for a duplicate, yet queryCity stays null
        // until weather has been stored for that name.
        assertTrue(db.addCity("北京", true));
        assertFalse(db.addCity("北京", true));
        assertNull(db.queryCity("北京"));
        db.insertOrUpdateData(fetchAll());
        // The stored row is keyed by the short city name, so the id read back is 北京 itself.
        assertEquals("北京", db.queryCity("北京").getCity_id());

        List<WeatherRequest> requests = new ArrayList<>();
        Result all = new Result();
        Result observe = new Result();
        Result forecast = new Result();
        Result index = new Result();
        requests.add(new DataBaseAll(haidian(), all, context()));
        requests.add(new DataBaseObserve(haidian(), observe, context()));
        requests.add(new DataBaseForecast(haidian(), forecast, context()));
        requests.add(new DataBaseIndex(haidian(), index, context()));
        // Each local request reads the row stored above for Haidian's city into its own Result.
        for (WeatherRequest request : requests) {
            request.run();
        }
        assertEquals("6", all.weather.getObserveInfo().getTempCurr());
        assertEquals("冷", all.weather.getIndexInfo().getClothe());
        assertEquals(3, all.weather.getForecastInfo().getForcast().size());
        assertEquals("00", all.weather.getForecastInfo().getForcast().get(1).getWeatherDay());
        assertEquals("201612171100", all.weather.getForecastInfo().getReleaseTime());
        assertEquals("8", observe.weather.getObserveInfo().getWind());
        assertEquals("3", forecast.weather.getForecastInfo().getForcast().get(2).getTempDay());
        assertEquals("冷", index.weather.getIndexInfo().getClothe());

        // removeCity deletes the stored weather as well as the city entry.
        db.removeCity("北京");
        assertNull(db.queryCity("北京"));
        assertNull(db.queryWeather("北京"));
    }

    @Test
    public void eachStoredCityGivesItsOwnWeatherAndAnEmptyNightCodeParsesToUnknown() {
        WeatherDBHelper db = new WeatherDBHelper(context());
        db.insertOrUpdateData(fetchAll());
        Result shanghai = new Result();
        new ChinaAll(CityDBHelper.pickCity("上海市"), shanghai).run();
        // Shanghai's first forecast day must come back with night code 99 before it is stored.
        assertEquals("99", shanghai.weather.getForecastInfo().getForcast().get(0).getWeatherNight());
        db.insertOrUpdateData(shanghai.weather);

        Result beijing = new Result();
        // Storing Shanghai must leave Beijing's row alone, so the Haidian read still finds
        // temperature 6 and three days.
        new DataBaseAll(haidian(), beijing, context()).run();
        assertEquals("6", beijing.weather.getObserveInfo().getTempCurr());
        assertEquals(3, beijing.weather.getForecastInfo().getForcast().size());
        // Shanghai is read back under its short name, without the 市 of the lookup key.
        Weather stored = db.queryWeather("上海");
        assertEquals("17", stored.getObserveInfo().getTempCurr());
        assertEquals("较舒适", stored.getIndexInfo().getClothe());
        assertEquals(3, stored.getForecastInfo().getForcast().size());
    }

    @Test
    public void aFullRefreshStoresThePartsAndDaysThatWereMissing() {
        Result observe = new Result();
        new ChinaObserve(haidian(), observe).run();
        WeatherDatabaseHelper app = WeatherDatabaseHelper.getInstance(context());
        // A row holding only the observation is written first. The later full fetch must add the
        // forecast days and the index the row lacked, and both queries confirm this.
        app.insertOrUpdateData(observe.weather);
        app.insertOrUpdateData(fetchAll());
        assertEquals(3, app.queryWeather("北京").getForecastInfo().getForcast().size());
        assertEquals("冷", app.queryIndex("北京").getClothe());

        WeatherDBHelper db = new WeatherDBHelper(context());
        Result shanghai = new Result();
        new ChinaAll(CityDBHelper.pickCity("上海市"), shanghai).run();
        // Removing the third day leaves two days in the stored forecast, and storing a fresh full
        // fetch must bring it back to three. The same Result is reused, so its weather is replaced
        // by the second run.
        shanghai.weather.getForecastInfo().getForcast().remove(2);
        db.insertOrUpdateData(shanghai.weather);
        new ChinaAll(CityDBHelper.pickCity("上海市"), shanghai).run();
        db.insertOrUpdateData(shanghai.weather);
        assertEquals(3, db.queryWeather("上海").getForecastInfo().getForcast().size());
    }

    @Test
    public void cityLookupsMatchDistrictOrCity() {
        WeatherCity haidian = haidian();
        assertEquals("101010200", haidian.getCity_id());
        assertEquals("北京", haidian.getCity_cn());
        assertEquals("101010300", CityDBHelper.pickDistrictCity("朝阳区|北京市").getCity_id());
        assertEquals("101280601", CityDBHelper.pickCity("深圳市").getCity_id());
        // Unknown names return null, as does a key whose district and city parts are both empty.
        assertNull(CityDBHelper.pickCity("火星"));
        assertNull(CityDBHelper.pickDistrictCity("火星|月球"));
        assertNull(CityDBHelper.pickDistrictCity("|"));
    }

    @Test
    public void labelsAndIconsFollowTheCodes() {
        assertEquals("多云", WeatherInfoCast.getWeather("01"));
        // Labels are looked up by the exact two-digit string, so "1" without the leading zero
        // finds nothing.
        assertNull(WeatherInfoCast.getWeather("1"));
        assertEquals("北风", WeatherInfoCast.getWind("8"));
        assertEquals("3-4级", WeatherInfoCast.getWindSpeed("1"));
        assertEquals(R.drawable.w07, WeatherInfoCast.getDayWeatherImgResId(7, context()));
        // A code with no matching image, here 99, falls back to weather_img_na.
        assertEquals(R.drawable.weather_img_na, WeatherInfoCast.getDayWeatherImgResId(99, context()));
        assertEquals(R.drawable.s53, WeatherInfoCast.getDayWeatherImgResIdColor(53, context()));
    }

    @Test
    public void nightIconsExistOnlyForClearCloudyAndShowers() {
        assertEquals(R.drawable.wn00, WeatherInfoCast.getNightWeatherImgResId(0, context()));
        assertEquals(R.drawable.wn03, WeatherInfoCast.getNightWeatherImgResId(3, context()));
        // Night drawables exist only for some codes. Code 2 gets the day icon instead, as 7 does
        // in the colour set, and 99 falls back to the not-available colour icon.
        assertEquals(R.drawable.w02, WeatherInfoCast.getNightWeatherImgResId(2, context()));
        assertEquals(R.drawable.swn01, WeatherInfoCast.getNightWeatherImgResIdColor(1, context()));
        assertEquals(R.drawable.s07, WeatherInfoCast.getNightWeatherImgResIdColor(7, context()));
        assertEquals(R.drawable.weather_img_na_s, WeatherInfoCast.getNightWeatherImgResIdColor(99, context()));
    }

    @Test
    public void weatherDemoLogsTheObservationAndForecast() throws Exception {
        open(pw.mj.lib.weatherlite.demo.DemoTest.class, new Intent());
        // waitFor polls until three entries exist under the tag Mj, and only then is their order
        // checked.
        waitFor(() -> ShadowLog.getLogsForTag("Mj").size() >= 3);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Mj");
        // The first entry is the current temperature 6 with the degree suffix. The third is the
        // forecast release time, logged at VERBOSE.
        assertEquals("6度", logs.get(0).msg);
        assertEquals("201612171100", logs.get(2).msg);
        assertEquals(Log.VERBOSE, logs.get(2).type);
    }

    @Test
    public void locationDemoToastsSuccessOrFailure() throws Exception {
        open(com.draroren.lib.locationlite.Demo.DemoTest.class, new Intent());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        // LocationClient reads this property, so the next fix carries an empty district, and the
        // demo must then toast failure.
        System.setProperty("location.district", "");
        open(com.draroren.lib.locationlite.Demo.DemoTest.class, new Intent());
        // The wait checks for the failure text itself, because the success toast from the first
        // run stays the latest toast until a new one appears.
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }
}
