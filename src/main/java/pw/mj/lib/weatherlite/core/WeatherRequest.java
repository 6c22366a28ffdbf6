/*
 * Base for weather fetches run as a Runnable. run() only delegates to the subclass's
 * getWeatherInfo, which calls the stored listener directly, on whatever thread runs it.
 */
package pw.mj.lib.weatherlite.core;

import pw.mj.lib.weatherlite.entity.Weather;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public abstract class WeatherRequest implements Runnable {

	protected WeatherListener mListener;
	protected WeatherCity mCity;
	protected Weather weather;

	public WeatherRequest(WeatherCity city, WeatherListener listener) {
		this.mCity = city;
		this.mListener = listener;
		weather = new Weather(mCity);
	}

	@Override
	public void run() {
		getWeatherInfo();
	}

	protected abstract void getWeatherInfo();
}
