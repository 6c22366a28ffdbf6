/*
 * Callbacks a weather request reports to, each naming the requested city plus either its result or
 * a failure kind.
 */
package pw.mj.lib.weatherlite.core;

import pw.mj.lib.weatherlite.entity.Weather;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public interface WeatherListener {
	public void onResponse(WeatherCity city, Weather weather);
	public void onErrorResponse(WeatherCity city, WeatherError error);
}
