/*
 * Downloads and parses only the 3-day forecast for one city into a fresh ForecastInfo on weather.
 * It ends in exactly one callback for every handled outcome: onResponse after a successful parse,
 * or onErrorResponse(NETWORK_ERROR) for an empty reply, an I/O failure or bad JSON.
 */
package pw.mj.lib.weatherlite.core.network;

import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import pw.mj.lib.weatherlite.core.WeatherError;
import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.entity.ForecastInfo;
import pw.mj.lib.weatherlite.entity.WeatherCity;
import pw.mj.lib.weatherlite.utils.WeatherJsonParser;

public class ChinaForcast extends ChinaWeather {

	public ChinaForcast(WeatherCity city, WeatherListener listener) {
		super(city, listener);
	}

	@Override
	protected void getWeatherInfo() {
		try {
			// Attached before the request, so the parser fills a new object on each run.
			ForecastInfo mForecastInfo = new ForecastInfo();
			weather.setForecastInfo(mForecastInfo);
			String result = getForecastInfo();
			if (result == null) {
				mListener.onErrorResponse(mCity, WeatherError.NETWORK_ERROR);
				return;
			} else {
				WeatherJsonParser.parseForecast(weather, result);
				mListener.onResponse(mCity, weather);
			}
		}catch (ClientProtocolException e) {
			Log.d(TAG, "ClientProtocolException =" + e);
			mListener.onErrorResponse(mCity, WeatherError.NETWORK_ERROR);
		} catch (IOException e) {
			Log.d(TAG, "IOException =" + e);
			mListener.onErrorResponse(mCity, WeatherError.NETWORK_ERROR);
		} catch (JSONException e) {
			Log.d(TAG, "JSONException =" + e);
			mListener.onErrorResponse(mCity, WeatherError.NETWORK_ERROR);
		}
	}
}
