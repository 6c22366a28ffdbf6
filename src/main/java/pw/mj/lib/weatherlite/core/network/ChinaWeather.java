/*
 * Builds signed GET URLs for the remote weather API and downloads the raw JSON text for the
 * request subclasses. Each getter combines the city id, a data type and the current minute, signs
 * that string with HMAC-SHA1, and fetches the result through getWeatherFromServer.
 */
package pw.mj.lib.weatherlite.core.network;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.ClientProtocolException;

import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.core.WeatherRequest;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public abstract class ChinaWeather extends WeatherRequest{
	public static final String TAG = "Mj_" + ChinaWeather.class.getName();
	private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPID_SHORT = "YOUR_APP_ID_SHORT";
	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "UTF-8";
	/**
	 * Milliseconds, applied to both the connect and the read timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 5000;
	private static String TYPE_OBSERVE = "observe";
	private static String TYPE_FORECAST = "forecast3d";
	private static String TYPE_INDEX = "index";
	/**
	 * Ends in '?', so buildUrl appends areaid= straight after it. This field is public and not
	 * final.
	 */
	public static String URL = "http://webapi.weather.com.cn/data/?";
	
	public ChinaWeather(WeatherCity city, WeatherListener listener) {
		super(city, listener);
	}
	
	/**
	 * Returns null if signing throws. Otherwise the query ends with the short app id followed by
	 * the URL-encoded Base64 key.
	 */
	private String buildUrl(String cityId, String type) {
		StringBuilder url = new StringBuilder();
		url.append(ChinaWeather.URL);
		url.append("areaid=");
		url.append(cityId);
		url.append("&type=");
		url.append(type);
		url.append("&date=");
		// Locale.US keeps the 12 digits ASCII. The minute comes from the device clock, so each
		// call signs a new URL.
		String date = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
		url.append(date);
		// the signature is computed over the full app id, the request carries the short one
		String signInput = url.toString() + "&appid=" + ChinaWeather.APPID;
		String key = null;
		try {
			// The 20-byte HMAC becomes 28 Base64 characters (7 groups of 4, one '=' pad). NO_WRAP
			// avoids a trailing newline, and URL encoding escapes '+', '/' and '='.
			key = URLEncoder.encode(Base64.encodeToString(HmacSHA1Encrypt(signInput, PRIVATE_KEY), Base64.NO_WRAP), ENCODING);
			url.append("&appid=").append(APPID_SHORT).append("&key=").append(key);
		} catch (Exception e) {
			Log.e(TAG, "Unsupported " + e.toString());
			return null;
		}
		return url.toString();
	}
	
	/**
	 * Null return means the reply lacked a positive Content-Length.
	 */
	protected String getObserveInfo() throws ClientProtocolException, IOException {
		String observeUrl = buildUrl(mCity.getCity_id(), ChinaWeather.TYPE_OBSERVE);
		return getWeatherFromServer(observeUrl);
	}
	
	protected String getForecastInfo() throws ClientProtocolException, IOException {
		String forecastUrl = buildUrl(mCity.getCity_id(), ChinaWeather.TYPE_FORECAST);
		return getWeatherFromServer(forecastUrl);
	}

	protected String getIndexInfo() throws ClientProtocolException, IOException {
		String indexUrl = buildUrl(mCity.getCity_id(), ChinaWeather.TYPE_INDEX);
		return getWeatherFromServer(indexUrl);
	}
	
	/**
	 * getInputStream throws IOException for error statuses, and the result is null unless
	 * Content-Length is positive.
	 */
	public static String getWeatherFromServer(String weatherUrl) throws IOException, SocketTimeoutException {
		String result = null;
		//get weather string
		URL url = new URL(weatherUrl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(DEFAULT_TIMEOUT);
		conn.setReadTimeout(DEFAULT_TIMEOUT);
		// Identity encoding keeps Content-Length equal to the body bytes counted below.
		conn.setRequestProperty("Accept-Encoding", "identity");
		conn.connect();
		InputStream is = conn.getInputStream();
		int contentLen = conn.getContentLength();
		if (contentLen > 0){
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] bytearrary = new byte[4096];
			int offset = 0;
			int count;
			// With Content-Length 10000 the reads ask for 4096, 4096, then min(4096, 1808) = 1808.
			// A short read just loops again, and an early end of stream stops the loop.
			while (offset < contentLen && (count = is.read(bytearrary, 0, Math.min(bytearrary.length, contentLen - offset))) != -1) {
				out.write(bytearrary, 0, count);
				offset += count;
			}
			// Always decoded as UTF-8, whatever charset the response declares.
			result = new String(out.toByteArray(), "utf-8");
			Log.d(TAG, "[Result]=" + result);
		}
		return result;
	}
	
	/**
	 * Returns the 20-byte HMAC-SHA1 of url's UTF-8 bytes keyed by privatekey; nothing is
	 * encrypted, and any JCA failure propagates.
	 */
	public static byte[] HmacSHA1Encrypt(String url, String privatekey) throws Exception {
		byte[] data=privatekey.getBytes(ENCODING);
		SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
		Mac mac = Mac.getInstance(MAC_NAME);
		mac.init(secretKey);
		byte[] text = url.getBytes(ENCODING);
		return mac.doFinal(text);
	} 
}
