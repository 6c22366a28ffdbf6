/*
 * Fills only the forecast part of the Weather built in the base constructor from the local
 * database, keyed by getCity_cn(). It then passes that Weather to onResponse; no path calls
 * onErrorResponse.
 */
package pw.mj.lib.weatherlite.core.locality;

import android.content.Context;

import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public class DataBaseForecast extends DataBaseWeather {

	public DataBaseForecast(WeatherCity city, WeatherListener listener, Context context) {
		super(city, listener, context);
	}

	@Override
	protected void getWeatherInfo() {
		weather.setForecastInfo(dbHelper.queryForecast(mCity.getCity_cn()));
		mListener.onResponse(mCity, weather);
	}

}
