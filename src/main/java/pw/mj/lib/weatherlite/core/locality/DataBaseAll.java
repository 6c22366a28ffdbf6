/*
 * Reads the full weather for a city from the local database, keyed by getCity_cn(). It replaces
 * the Weather built in the base constructor with the query result and passes it to onResponse,
 * with no error branch.
 */
package pw.mj.lib.weatherlite.core.locality;

import android.content.Context;

import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public class DataBaseAll extends DataBaseWeather {

	public DataBaseAll(WeatherCity city, WeatherListener listener, Context context) {
		super(city, listener, context);
	}

	@Override
	protected void getWeatherInfo() {
		weather = dbHelper.queryWeather(mCity.getCity_cn());
		mListener.onResponse(mCity, weather);
	}

}
