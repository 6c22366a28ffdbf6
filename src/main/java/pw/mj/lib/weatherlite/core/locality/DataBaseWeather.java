/*
 * Shared base for the database-backed requests. Each request gets its own WeatherDBHelper built
 * from the supplied Context at construction time. Subclasses query that helper by city inside
 * getWeatherInfo and fill the inherited weather field.
 */
package pw.mj.lib.weatherlite.core.locality;

import android.content.Context;

import java.text.SimpleDateFormat;

import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.core.WeatherRequest;
import pw.mj.lib.weatherlite.db.WeatherDBHelper;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public abstract class DataBaseWeather extends WeatherRequest {	
	public static final String TAG = "Mj_" + DataBaseWeather.class.getName();
	protected WeatherDBHelper dbHelper;
	protected SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
	
	public DataBaseWeather(WeatherCity city, WeatherListener listener, Context context) {
		super(city, listener);
		dbHelper = new WeatherDBHelper(context);
	}
}
