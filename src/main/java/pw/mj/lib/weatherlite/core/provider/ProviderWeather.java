/*
 * Abstract base for weather requests that passes the city and listener up to WeatherRequest and
 * gives subclasses a ContentResolver field to assign and a minute-precision yyyyMMddHHmm date
 * formatter.
 */
package pw.mj.lib.weatherlite.core.provider;

import android.content.ContentResolver;

import java.text.SimpleDateFormat;

import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.core.WeatherRequest;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public abstract class ProviderWeather extends WeatherRequest {

	public static final String TAG = "Mj_" + ProviderWeather.class.getName();

    protected ContentResolver mResolver;
    
    protected SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");

    public ProviderWeather(WeatherCity city, WeatherListener listener) {
        super(city, listener);
    }

}
