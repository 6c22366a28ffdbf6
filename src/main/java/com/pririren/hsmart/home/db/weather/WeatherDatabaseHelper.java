/*
 * Caches weather per city in a local SQLite database of four tables: city (one row per city with
 * flags and update time), observe (current conditions), windex (clothing and other indices) and
 * forecast (one row per day index). Callers register a city with addCity, store a fetched Weather
 * with insertOrUpdateData, and read it back either whole through the four-table join in
 * queryWeather or piecewise through the per-table query methods. The has_data flag in the city
 * table links these steps: addCity inserts it as 0, insertOrUpdateData sets it to 1, and queryCity
 * returns a city only once it is non-zero. Every table is keyed by the city name string, so
 * removeCity deletes that name from all four tables.
 */
package com.pririren.hsmart.home.db.weather;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

import pw.mj.devkit.log.MLog;
import pw.mj.lib.weatherlite.entity.ForecastInfo;
import pw.mj.lib.weatherlite.entity.ForecastItem;
import pw.mj.lib.weatherlite.entity.IndexInfo;
import pw.mj.lib.weatherlite.entity.ObserveInfo;
import pw.mj.lib.weatherlite.entity.Weather;
import pw.mj.lib.weatherlite.entity.WeatherCity;

/**
 * 天气DB帮助类
 */
public class WeatherDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "WeatherDBHelper";
	
	public static final String DATABASE_NAME = "weather.db";
	private static final int DATABASE_VERSION = 2;
	/**
	 * Process-wide single helper, created lazily under the class lock in getInstance and never
	 * reset.
	 */
	private static WeatherDatabaseHelper instance;
	
	private WeatherDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Only the application context is kept, so the shared helper does not hold on to whichever
	 * component first asked for it; later calls return the same instance whatever context they
	 * pass.
	 */
	public static WeatherDatabaseHelper getInstance(Context context) {
		synchronized (WeatherDatabaseHelper.class) {
			if (instance == null) {
				instance = new WeatherDatabaseHelper(context.getApplicationContext());
			}
		}
		
		return instance;
	}

	/**
	 * Select list for the join in queryWeather, built once per class load, with every column
	 * prefixed by its table, e.g. "city.city,city.isgps,...,observe.temp_curr,...".
	 */
	private static final String COLUMNS = new StringBuilder()
			.append(buildColumns(new String[] {
					"city",
					"isgps",
					"has_data",
					"update_time"
				}, "city")).append(",")
			.append(buildColumns(new String[] {
					"temp_curr",
					"wind",
					"humidity",
					"wind_speed",
					"observe_time"
				}, "observe")).append(",")
			.append(buildColumns(new String[] {
					"clothe",
					"clothe_detail",
					"zs",
					"zs_detail",
				}, "windex")).append(",")
			.append(buildColumns(new String[] {
					"weather_day",
					"weather_night",
					"temp_day",
					"temp_night",
					"wind_day",
					"wind_night",
					"wind_speed_day",
					"wind_speed_night",
					"sun_rise",
					"sun_set",
					"day_num",
					"forecast_time"
				}, "forecast")).toString();
	/**
	 * 为列名添加表名前缀，防止联表查询时出现
	 * ERROR	: ambiguous column name city
	 */
	private static String buildColumns(String[] columns, String table) {
		int len = columns.length;
		StringBuilder sb = new StringBuilder();
		// Joins with commas and no trailing separator, e.g. columns {"wind","humidity"} with table
		// "observe" give "observe.wind,observe.humidity".
		for (int i = 0; i < len; i++) {
			sb.append(table).append(".").append(columns[i]);
			if(i < len - 1){
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Inner-joins the four tables on the city name, so the result has one row per forecast row of
	 * the city; a city with no forecast, observe or windex row yields no rows and null is
	 * returned.
	 */
	public Weather queryWeather(String city){
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select " + COLUMNS + " from city,observe,forecast,windex where observe.city=city.city"
				+ " and forecast.city=city.city and windex.city=city.city and city.city=?;";
		Cursor c = db.rawQuery(sql, new String[] {city});
		Weather w = null;
		// Any non-empty result builds a Weather; city, observe and index data come only from the
		// first row, since they repeat on every joined row.
		if(c != null && c.getCount() > 0){
			w = new Weather();
			ForecastInfo forecastInfo = null;
			while(c.moveToNext()){
				//首次，赋值city、observe、index、forecast发布时间
				if(c.getPosition() == 0){
					w.setCity(new WeatherCity(c.getString(c.getColumnIndex("city"))));
					
					ObserveInfo observeInfo = new ObserveInfo();
					observeInfo.setHumidity(c.getString(c.getColumnIndex("humidity")));
					observeInfo.setTempCurr(c.getString(c.getColumnIndex("temp_curr")));
					observeInfo.setWind(c.getString(c.getColumnIndex("wind")));
					observeInfo.setWindSpeed(c.getString(c.getColumnIndex("wind_speed")));
					observeInfo.setReleaseTime(c.getString(c.getColumnIndex("observe_time")));
					w.setObserveInfo(observeInfo);
					
					IndexInfo indexInfo = new IndexInfo();
					indexInfo.setClothe(c.getString(c.getColumnIndex("clothe")));
					indexInfo.setClotheDetail(c.getString(c.getColumnIndex("clothe_detail")));
					w.setIndexInfo(indexInfo);
					
					forecastInfo = new ForecastInfo();
					forecastInfo.setReleaseTime(c.getString(c.getColumnIndex("forecast_time")));
				}
				
				ForecastItem item = new ForecastItem();
				item.setWeatherDay(c.getString(c.getColumnIndex("weather_day")));
				item.setWeatherNight(c.getString(c.getColumnIndex("weather_night")));
				item.setTempDay(c.getString(c.getColumnIndex("temp_day")));
				item.setTempNight(c.getString(c.getColumnIndex("temp_night")));
				item.setWindDay(c.getString(c.getColumnIndex("wind_day")));
				item.setWindNight(c.getString(c.getColumnIndex("wind_night")));
				item.setWindSpeedDay(c.getString(c.getColumnIndex("wind_speed_day")));
				item.setWindSpeedNight(c.getString(c.getColumnIndex("wind_speed_night")));
				item.setSunRise(c.getString(c.getColumnIndex("sun_rise")));
				item.setSunSet(c.getString(c.getColumnIndex("sun_set")));
				// Each row's day_num column is the key, so the forecast days keep the numbering
				// stored by insertOrUpdateData rather than the cursor order.
				forecastInfo.addForcast(c.getInt(c.getColumnIndex("day_num")), item);
			}
			w.setForecastInfo(forecastInfo);
		}
		if(c != null){
			c.close();
		}
		return w;
	}
	
	/**
	 * Returns null both when the city is unknown and when it was registered but has no weather
	 * stored yet (has_data 0).
	 */
	public WeatherCity queryCity(String city) {
		WeatherCity weatherCity = null;
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(
				"city", 
				new String[] { "city", "isgps", "has_data", "update_time" }, 
				"city=?", new String[] { city }, null, null, null);
		MLog.d(TAG, "query city=" + city);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			int hasData = c.getInt(c.getColumnIndex("has_data"));
			MLog.d(TAG, "hasData=" + hasData);
			if (hasData != 0) {
				// Column 0 is "city", the first entry of the projection above.
				weatherCity = new WeatherCity(c.getString(0));
			}
		}
		if(c != null){
			c.close();
		}
		return weatherCity;
	}
	
	/**
	 * Column indices below follow the projection order: humidity, observe_time, temp_curr, wind,
	 * wind_speed.
	 */
	public ObserveInfo queryObserve(String city){
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(
						"observe", 
						new String[] { "humidity", "observe_time", "temp_curr", "wind", "wind_speed" },
						"city=?", new String[] { city }, null, null, null);
		ObserveInfo info = null;
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			info = new ObserveInfo();
			info.setHumidity(c.getString(0));
			info.setReleaseTime(c.getString(1));
			info.setTempCurr(c.getString(2));
			info.setWind(c.getString(3));
			info.setWindSpeed(c.getString(4));
		}
		if(c != null){
			c.close();
		}
		return info;
	}
	
	/**
	 * Reads only the first matching row; column 0 is clothe and column 1 is clothe_detail.
	 */
	public IndexInfo queryIndex(String city){
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("windex", new String[] { "clothe", "clothe_detail" },
				"city=?", new String[] { city }, null, null, null);
		
		IndexInfo info = null;
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			info = new IndexInfo();
			info.setClothe(c.getString(0));
			info.setClotheDetail(c.getString(1));
		}
		if(c != null){
			c.close();
		}
		return info;
	}
	
	/**
	 * Reads only the two weather and two temperature columns, sorted by day_num.
	 */
	public ForecastInfo queryForecast(String city){
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(
						"forecast", 
						new String[] { "weather_day", "weather_night", "temp_day", "temp_night" },
						"city=?", new String[] { city }, null, null, "day_num");
		
		if (c != null && c.getCount() > 0) {
			ForecastInfo info = new ForecastInfo();
			while (c.moveToNext()) {
				ForecastItem item = new ForecastItem();
				item.setWeatherDay(c.getString(0));
				item.setWeatherNight(c.getString(1));
				item.setTempDay(c.getString(2));
				item.setTempNight(c.getString(3));
				// Keys each item by cursor position, not by the stored day_num, so stored days 0
				// and 2 would come back as 0 and 1.
				info.addForcast(c.getPosition(), item);
			}
			c.close();
			return info;
		}
		if(c != null){
			c.close();
		}
		return null;
	}
	
	/**
	 * @return 新插入城市时为true，已存在时为false
	 */
	public boolean addCity(String city, boolean isGps){
		// Stays 1 when a new row is inserted and becomes 0 when the city already exists; the
		// method returns code != 0.
		int code = 0x01;
		SQLiteDatabase db = getWritableDatabase();
		
		// Clears the flag on every other row first, so a GPS city added this way leaves at most
		// that one row with isgps 1.
		if (isGps) {
			ContentValues oldDefaultValue = new ContentValues();
			oldDefaultValue.put("isgps", 0);
			db.update("city", oldDefaultValue, "isgps = 1", null);
		}

		Cursor c = db.rawQuery("select * from city where city = ?;", new String[] { city });

		// A new city starts with has_data 0, so queryCity ignores it until insertOrUpdateData
		// stores weather for it.
		if (c != null && c.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("city", city);
			values.put("isgps", isGps ? 1 : 0);
			values.put("has_data", 0);

			db.insert("city", null, values);
		} else {
			ContentValues values2 = new ContentValues();
			values2.put("isgps", isGps ? 1 : 0);
			db.update("city", values2, "city = ? ", new String[] { city });
			// An existing city keeps its stored weather; only its isgps flag is rewritten.
			code = 0x00;
		}
		if(c != null){
			c.close();
		}
		return code != 0;
	}
	
	/**
	 * 查DB是否有该城市数据，没有则插入，有则更新
	 */
	public void insertOrUpdateData(Weather w){
		
		SQLiteDatabase db = getWritableDatabase();
		String city = w.getCity().getCity_cn();
		
		// The has_data value read here decides below whether the child tables get fresh inserts or
		// update-then-insert writes.
		Cursor c = db.rawQuery("select has_data from city where city = ?;", new String[] { city });
		
		// True means the child tables are treated as empty for this city and get plain inserts; it
		// turns false only when an existing city row already has has_data 1.
		boolean hasData = true;
		ContentValues values = new ContentValues();
		values.put("city", city);
		values.put("has_data", 1);
		values.put("update_time", System.currentTimeMillis());
		values.put("update_time", System.currentTimeMillis());
		//有此城市信息
		if(c != null && c.getCount() > 0){
			db.update("city", values, "city=?", new String[] { city });
			c.moveToFirst();
			int result = c.getInt(0);
			// The old has_data is read only after the update above, but the cursor's first read
			// happens here, which this branch relies on to see the value before this call.
			if (result == 1) {
				hasData = false;
			}
		}else{//没有此城市信息
			db.insert("city", null, values);
		}
		MLog.d(TAG, "c=" + c + "  count=" + c.getCount() + "  column=" + c.getColumnCount() + "  city=" + city);
		c.close();
		
		// Bit flags for absent parts: bit 0 for observe, bit 4 for index, bit 8 for forecast; e.g.
		// a Weather with no observe and no index info gives 0x11.
		int exp = 0x00;
		ContentValues values_tmp = new ContentValues();
		ObserveInfo o = w.getObserveInfo();
		if(o != null){
			values_tmp.put("city", city);
			values_tmp.put("humidity", o.humidity);
			values_tmp.put("temp_curr", o.tempCurr);
			values_tmp.put("wind", o.wind);
			values_tmp.put("wind_speed", o.windSpeed);
			values_tmp.put("observe_time", o.releaseTime);
		}else{
			exp = exp | 0x01;
		}
		
		ContentValues w_index = new ContentValues();
		IndexInfo i = w.getIndexInfo();
		if(i != null){
			w_index.put("city", city);
			w_index.put("clothe", i.clothe);
			w_index.put("clothe_detail", i.clotheDetail);
			w_index.put("zs", i.zs);
			w_index.put("zs_detail", i.zsDetail);
		}else{
			exp = exp | 0x01<<4;
		}
		
		ContentValues f_index = new ContentValues();
		ForecastInfo f = w.getForecastInfo();
		List<ForecastItem> item = null;
		if(f != null){
			item = f.getForcast();
		}else{
			exp = exp | 0x01<<8;
		}
		
		//插入新城市数据
		if(hasData){
			// Each part is written only when its bit is clear, so a null part leaves any existing
			// rows in that table unchanged.
			if((exp & 0x01) != 0x01){
				db.insert("observe", null, values_tmp);
			}
			if((exp & (0x01 << 4)) != 0x01 << 4){
				db.insert("windex", null, w_index);
			}
			
			//插入天气预报信息
			if(item != null){
				int len = item.size();
				// The list index j becomes day_num, so the first forecast item is stored as day 0.
				for(int j = 0; j < len; j++){
					ForecastItem forecastItem = item.get(j);
					f_index.clear();
					f_index.put("city", city);
					f_index.put("forecast_time", f.getReleaseTime());
					f_index.put("day_num", j);
					f_index.put("weather_day", forecastItem.getWeatherDay());
					f_index.put("weather_night", forecastItem.getWeatherNight());
					f_index.put("temp_day", forecastItem.getTempDay());
					f_index.put("temp_night", forecastItem.getTempNight());
					f_index.put("wind_day", forecastItem.getWindDay());
					f_index.put("wind_night", forecastItem.getWindNight());
					f_index.put("wind_speed_day", forecastItem.getWindSpeedDay());
					f_index.put("wind_speed_night", forecastItem.getWindSpeedNight());
					f_index.put("sun_rise", forecastItem.getSunRise());
					f_index.put("sun_set", forecastItem.getSunSet());
					
					db.insert("forecast", null, f_index);
				}
			}
		}else{//更新城市数据
			// A part with no row yet for this city is inserted.
			if((exp & 0x01) != 0x01 && db.update("observe", values_tmp, "city=?", new String[] { city }) == 0){
				db.insert("observe", null, values_tmp);
			}
			if((exp & (0x01 << 4)) != 0x01 << 4 && db.update("windex", w_index, "city=?", new String[] { city }) == 0){
				db.insert("windex", null, w_index);
			}
			//更新天气预报信息
			if(item != null){
				int len = item.size();
				for(int j = 0; j < len; j++){
					ForecastItem forecastItem = item.get(j);
					f_index.clear();
					f_index.put("city", city);
					f_index.put("forecast_time", f.getReleaseTime());
					f_index.put("day_num", j);
					f_index.put("weather_day", forecastItem.getWeatherDay());
					f_index.put("weather_night", forecastItem.getWeatherNight());
					f_index.put("temp_day", forecastItem.getTempDay());
					f_index.put("temp_night", forecastItem.getTempNight());
					f_index.put("wind_day", forecastItem.getWindDay());
					f_index.put("wind_night", forecastItem.getWindNight());
					f_index.put("wind_speed_day", forecastItem.getWindSpeedDay());
					f_index.put("wind_speed_night", forecastItem.getWindSpeedNight());
					f_index.put("sun_rise", forecastItem.getSunRise());
					f_index.put("sun_set", forecastItem.getSunSet());
					
					// Matches the row by the list index j, as written by the insert branch; a day
					// with no row yet is inserted.
					String whereClause = "city=? and " + "day_num" + " =?";
					if(db.update("forecast", f_index, whereClause, new String[] { city, String.valueOf(j) }) == 0){
						db.insert("forecast", null, f_index);
					}
				}
			}
		}
	}
	
	/**
	 * Deletes the name from all four tables, so no child rows outlive the city row.
	 */
	public void removeCity(String city){
		SQLiteDatabase db = getWritableDatabase();
		db.delete("city", "city = ?", new String[] { city });
		db.delete("forecast", "city = ?", new String[] { city });
		db.delete("windex", "city = ?", new String[] { city });
		db.delete("observe", "city = ?", new String[] { city });
	}
	
	/**
	 * Creates all four tables on first open; the schema comes from the static builders below.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(getCityCreateSql());
		db.execSQL(getObserveCreateSql());
		db.execSQL(getIndexCreateSql());
		db.execSQL(getForecastCreateSql());
	}

	/**
	 * Any version change drops all four tables and rebuilds them empty, so every cached city and
	 * its weather are lost and must be added and fetched again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG,
				"Upgrading database from version " 
						+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS city");
		db.execSQL("DROP TABLE IF EXISTS windex");
		db.execSQL("DROP TABLE IF EXISTS forecast");
		db.execSQL("DROP TABLE IF EXISTS observe");
		onCreate(db);
	}

	/**
	 * 城市表建表语句
	 */
	public static String getCityCreateSql() {
		// The city column is the primary key, so a second insert of the same name fails instead of
		// making a duplicate row; update_time receives the millisecond value written by
		// insertOrUpdateData.
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE city (")
				.append("city PRIMARY KEY,")
				.append("isgps INTEGER NOT NULL DEFAULT 0,")
				.append("has_data INTEGER NOT NULL DEFAULT 0,")
				.append("update_time TEXT")
				.append(");");
		return builder.toString();
	}
	
	/**
	 * 天气观测信息表建表语句
	 */
	public static String getObserveCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE observe (")
				.append("city PRIMARY KEY,")
				.append("temp_curr TEXT,")
				.append("wind TEXT,")
				.append("wind_speed TEXT,")
				.append("humidity TEXT,")
				.append("observe_time TEXT")
				.append(");");
		return builder.toString();
	}
	
	/**
	 * 天气预测信息表建表语句
	 */
	public static String getForecastCreateSql() {
		StringBuilder builder = new StringBuilder();
		// The table has no key, so only the update-before-insert on (city, day_num) in
		// insertOrUpdateData keeps one row per city and day.
		builder.append("CREATE TABLE forecast (")
				.append("city TEXT,")
				.append("day_num INTEGER,")
				.append("forecast_time TEXT,")
				.append("weather_day TEXT,")
				.append("weather_night TEXT,")
				.append("temp_day TEXT,")
				.append("temp_night TEXT,")
				.append("wind_day TEXT,")
				.append("wind_night TEXT,")
				.append("wind_speed_day TEXT,")
				.append("wind_speed_night TEXT,")
				.append("sun_rise TEXT,")
				.append("sun_set TEXT")
				.append(");");
		return builder.toString();
	}
	
	/**
	 * 天气指数信息表建表语句
	 */
	public static String getIndexCreateSql() {
		StringBuilder builder = new StringBuilder();
		// Like forecast this table has no key; insertOrUpdateData fills only city, clothe,
		// clothe_detail, zs and zs_detail, so the remaining columns stay null.
		builder.append("CREATE TABLE windex (")
				.append("city TEXT,")
				.append("day_num TEXT,")
				.append("clothe TEXT,")
				.append("clothe_detail TEXT,")
				.append("zs TEXT,")
				.append("zs_detail TEXT,")
				.append("uv TEXT,")
				.append("travel TEXT,")
				.append("feel TEXT,")
				.append("car_wash TEXT,")
				.append("cold TEXT,")
				.append("sun_cure TEXT,")
				.append("sports TEXT")
				.append(");");
		
		return builder.toString();
	}
}
