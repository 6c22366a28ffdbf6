/*
 * Sets only the index part of the base Weather from a local database query on getCity_cn(). It
 * then reports through onResponse, with no error branch.
 */
package pw.mj.lib.weatherlite.core.locality;

import android.content.Context;

import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public class DataBaseIndex extends DataBaseWeather {

	public DataBaseIndex(WeatherCity city, WeatherListener listener, Context context) {
		super(city, listener, context);
	}

	@Override
	protected void getWeatherInfo() {
		weather.setIndexInfo(dbHelper.queryIndex(mCity.getCity_cn()));
		mListener.onResponse(mCity, weather);
	}

}
