/*
 * Fetches observation, forecast and index data for one city in that fixed order, parsing each
 * reply into the shared Weather before the next request starts. The first null reply or caught
 * exception ends the run with one onErrorResponse(NETWORK_ERROR), and parts already parsed stay in
 * weather. onResponse is called only after all three parses succeed.
 */
package pw.mj.lib.weatherlite.core.network;

import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import pw.mj.lib.weatherlite.core.WeatherError;
import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.entity.ForecastInfo;
import pw.mj.lib.weatherlite.entity.IndexInfo;
import pw.mj.lib.weatherlite.entity.ObserveInfo;
import pw.mj.lib.weatherlite.entity.WeatherCity;
import pw.mj.lib.weatherlite.utils.WeatherJsonParser;

public class ChinaAll extends ChinaWeather {

	public ChinaAll(WeatherCity city, WeatherListener listener) {
		super(city, listener);
	}

	@Override
	protected void getWeatherInfo() {
		try {
			// New info objects are attached to weather before any network call, so every run fills
			// fresh parts.
			ObserveInfo mRealTime = new ObserveInfo();
			weather.setWeatherFactInfo(mRealTime);
			ForecastInfo mForecastInfo = new ForecastInfo();
			weather.setForecastInfo(mForecastInfo);
			IndexInfo mIndexInfo = new IndexInfo();
			weather.setIndexInfo(mIndexInfo);

			String result = getObserveInfo();
			// Null means the reply had no positive Content-Length; the later requests are then
			// skipped.
			if (result == null) {
				mListener.onErrorResponse(mCity, WeatherError.NETWORK_ERROR);
				return;
			}
			WeatherJsonParser.parseObserve(weather, result);
			result = getForecastInfo();
			if (result == null) {
				mListener.onErrorResponse(mCity, WeatherError.NETWORK_ERROR);
				return;
			}
			WeatherJsonParser.parseForecast(weather, result);
			result = getIndexInfo();
			if (result == null) {
				mListener.onErrorResponse(mCity, WeatherError.NETWORK_ERROR);
				return;
			}
			WeatherJsonParser.parseIndex(weather, result);
			mListener.onResponse(mCity, weather);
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
