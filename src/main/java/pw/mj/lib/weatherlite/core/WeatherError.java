/*
 * Failure kinds passed to WeatherListener.onErrorResponse when a request fails.
 */
package pw.mj.lib.weatherlite.core;

public enum WeatherError {
	NETWORK_ERROR, CITY_ERROR, DATA_ERROR
}
