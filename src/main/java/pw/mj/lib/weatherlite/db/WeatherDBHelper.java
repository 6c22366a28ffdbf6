/*
 * Caches weather per city in a local SQLite database of four tables, city, observe, windex and
 * forecast, each holding the city's Chinese name in a city column. SQLiteOpenHelper calls onCreate
 * to build them and onUpgrade to drop and rebuild all four when DATABASE_VERSION rises. addCity
 * registers a city with has_data 0; insertOrUpdateData writes a Weather into all four tables and
 * sets has_data to 1; queryWeather joins the tables back into one Weather, while queryCity,
 * queryObserve, queryIndex and queryForecast each read a single part. removeCity deletes a city's
 * rows from every table.
 */
package pw.mj.lib.weatherlite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

import pw.mj.lib.weatherlite.db.WeatherConstruct.CityColumns;
import pw.mj.lib.weatherlite.db.WeatherConstruct.ForecastColumns;
import pw.mj.lib.weatherlite.db.WeatherConstruct.IndexColumns;
import pw.mj.lib.weatherlite.db.WeatherConstruct.ObserveColumns;
import pw.mj.lib.weatherlite.db.WeatherConstruct.Tables;
import pw.mj.lib.weatherlite.entity.ForecastInfo;
import pw.mj.lib.weatherlite.entity.ForecastItem;
import pw.mj.lib.weatherlite.entity.IndexInfo;
import pw.mj.lib.weatherlite.entity.ObserveInfo;
import pw.mj.lib.weatherlite.entity.Weather;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public class WeatherDBHelper extends SQLiteOpenHelper {
  private static final String TAG = "WeatherDBHelper";

  public static final String DATABASE_NAME = "weather.db";
  /**
   * Raising this makes onUpgrade run on existing installs, which discards every cached row, city
   * list included.
   */
  private static final int DATABASE_VERSION = 2;
  
  /**
   * Table-qualified select list for the join in queryWeather, starting "city.city,city.isgps,...";
   * qualifying is needed because all four tables have a city column. From windex only clothe,
   * clothe_detail, zs and zs_detail are selected.
   */
  private static final String COLUMNS = buildColumns(new String[]{CityColumns.CITY,CityColumns.IS_GPS,CityColumns.HAS_DATA,CityColumns.TIME_MILLIS}, Tables.CITY) 
          + "," + buildColumns(new String[]{ObserveColumns.TEMP_CURR,ObserveColumns.WIND,ObserveColumns.HUMIDITY,ObserveColumns.WIND_SPEED,ObserveColumns.RELEASE_TIME}, Tables.OBSERVE) 
          + "," + buildColumns(new String[]{IndexColumns.CLOTHE,IndexColumns.CLOTHE_DETAIL,IndexColumns.ZS,IndexColumns.ZS_DETAIL}, Tables.INDEX) 
          + "," + buildColumns(new String[]{ForecastColumns.WEATHER_DAY,ForecastColumns.WEATHER_NIGHT,ForecastColumns.TEMP_DAY,ForecastColumns.TEMP_NIGHT
                  ,ForecastColumns.WIND_DAY,ForecastColumns.WIND_NIGHT,ForecastColumns.WIND_SPEED_DAY,ForecastColumns.WIND_SPEED_NIGHT
                  ,ForecastColumns.SUN_RISE,ForecastColumns.SUN_SET,ForecastColumns.DAY_NUM,ForecastColumns.RELEASE_TIME,}, Tables.FORECAST);
  
  /**
   * Prefixes each column with the table and a dot and joins them with commas, with none trailing:
   * {"a","b"} with "t" gives "t.a,t.b", and an empty array gives "".
   */
  private static String buildColumns(String[] columns,String table){
      int len = columns.length;
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < len; i++) {
        sb.append(table).append(".").append(columns[i]);
        if(i<len-1)
            sb.append(",");
    }
      return sb.toString();
  }

  public WeatherDBHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
      db.execSQL(getCityCreateSql());
      db.execSQL(getObserveCreateSql());
      db.execSQL(getIndexCreateSql());
      db.execSQL(getForecastCreateSql());
  }

  /**
   * city has no declared type, which SQLite accepts; as primary key it makes a second row with the
   * same name fail on insert, which SQLiteDatabase.insert reports by returning -1 rather than
   * throwing.
   */
  public static String getCityCreateSql(){
      StringBuilder sb = new StringBuilder();
      sb.append("CREATE TABLE city (" +
                      "city PRIMARY KEY,"+
                      "isgps INTEGER NOT NULL DEFAULT 0," +
                      "has_data INTEGER NOT NULL DEFAULT 0," +
                      "update_time TEXT" +
                      ");");
    return sb.toString();
}

  /**
   * The primary key on city limits observe to one row per city.
   */
  public static String getObserveCreateSql(){
    StringBuilder sb = new StringBuilder();
    sb.append("CREATE TABLE observe (" +
    		"city PRIMARY KEY," +
            "temp_curr TEXT," +
            "wind TEXT," +
            "wind_speed TEXT," +
            "humidity TEXT," +
            "observe_time TEXT" +
            ");");
    return sb.toString();
}

  /**
   * No key: one row per city and day_num is kept only by insertOrUpdateData's update-then-insert
   * loop.
   */
  public static String getForecastCreateSql(){
    StringBuilder sb = new StringBuilder();
    sb.append("CREATE TABLE forecast (" +
    		"city TEXT," +
            "day_num INTEGER," +
            "forecast_time TEXT," +
            "weather_day TEXT," +
            "weather_night TEXT," +
            "temp_day TEXT," +
            "temp_night TEXT," +
            "wind_day TEXT," +
            "wind_night TEXT," +
            "wind_speed_day TEXT," +
            "wind_speed_night TEXT," +
            "sun_rise TEXT," +
            "sun_set TEXT" +
            ");");
    return sb.toString();
}

  /**
   * No key, and day_num is TEXT here; insertOrUpdateData never writes day_num for this table, so
   * it stays null.
   */
  public static String getIndexCreateSql(){
    StringBuilder sb = new StringBuilder();
    sb.append("CREATE TABLE windex (" +
    		"city TEXT," +
            "day_num TEXT," +
            "clothe TEXT," +
            "clothe_detail TEXT," +
            "zs TEXT," +
            "zs_detail TEXT," +
            "uv TEXT," +
            "travel TEXT," +
            "feel TEXT," +
            "car_wash TEXT," +
            "cold TEXT," +
            "sun_cure TEXT," +
            "sports TEXT" +
            ");");
    return sb.toString();
}

  /**
   * Drops all four tables, city included, so registered cities are lost along with the weather,
   * then rebuilds them through onCreate.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
              + newVersion + ", which will destroy all old data");
      db.execSQL("DROP TABLE IF EXISTS city");
      db.execSQL("DROP TABLE IF EXISTS windex");
      db.execSQL("DROP TABLE IF EXISTS forecast");
      db.execSQL("DROP TABLE IF EXISTS observe");
    onCreate(db);
  }

  /**
   * The inner join returns rows only when the city has observe, forecast and windex rows; lacking
   * any of them gives null. It yields one row per matching forecast and windex pair, so the
   * observation, index and forecast release time come from the first row while every row adds one
   * forecast day keyed by its stored day_num.
   */
  public Weather queryWeather(String city) {
      SQLiteDatabase db = getReadableDatabase();
      String args[] = { city };
      String sql = "select "
              + COLUMNS
              + " from city,observe,forecast,windex where observe.city=city.city and forecast.city=city.city"
              + " and windex.city=city.city and city.city=";
      // The city name is bound as a parameter rather than concatenated into the SQL.
      sql += "?;";
      Cursor c = db.rawQuery(sql, args);
      if (c == null ||c.getCount() <= 0) {
          if (c != null) c.close();
          return null;//return directly if request data not exists in database
      }
      Weather w = new Weather();
      ForecastInfo forecastInfo = null;
      while (c.moveToNext()) {
          if(c.getPosition() == 0) {//fill from the first row of the result set
              // Built from the stored name alone; no other city details are kept in this database.
              w.setCity(new WeatherCity(c.getString(c.getColumnIndex(CityColumns.CITY))));
              ObserveInfo factinfo = new ObserveInfo();
              factinfo.setHumidity(c.getString(c.getColumnIndex(ObserveColumns.HUMIDITY)));
              factinfo.setTempCurr(c.getString(c.getColumnIndex(ObserveColumns.TEMP_CURR)));
              factinfo.setWind(c.getString(c.getColumnIndex(ObserveColumns.WIND)));
              factinfo.setWindSpeed(c.getString(c.getColumnIndex(ObserveColumns.WIND_SPEED)));
              factinfo.setReleaseTime(c.getString(c.getColumnIndex(ObserveColumns.RELEASE_TIME)));
              w.setObserveInfo(factinfo);
              IndexInfo indexInfo = new IndexInfo();
              indexInfo.setClothe(c.getString(c.getColumnIndex(IndexColumns.CLOTHE)));
              indexInfo.setClotheDetail(c.getString(c.getColumnIndex(IndexColumns.CLOTHE_DETAIL)));
              w.setIndexInfo(indexInfo);
              // Created on the first pass, since moveToNext starts at position 0, so forecastInfo
              // is never null when addForcast runs below.
              forecastInfo = new ForecastInfo();
              forecastInfo.setReleaseTime(c.getString(c.getColumnIndex(ForecastColumns.RELEASE_TIME)));
          }
          ForecastItem item = new ForecastItem();
          item.setWeatherDay(c.getString(c.getColumnIndex(ForecastColumns.WEATHER_DAY)));
          item.setWeatherNight(c.getString(c.getColumnIndex(ForecastColumns.WEATHER_NIGHT)));
          item.setTempDay(c.getString(c.getColumnIndex(ForecastColumns.TEMP_DAY)));
          item.setTempNight(c.getString(c.getColumnIndex(ForecastColumns.TEMP_NIGHT)));
          item.setWindDay(c.getString(c.getColumnIndex(ForecastColumns.WIND_DAY)));
          item.setWindNight(c.getString(c.getColumnIndex(ForecastColumns.WIND_NIGHT)));
          item.setWindSpeedDay(c.getString(c.getColumnIndex(ForecastColumns.WIND_SPEED_DAY)));
          item.setWindSpeedNight(c.getString(c.getColumnIndex(ForecastColumns.WIND_SPEED_NIGHT)));
          item.setSunRise(c.getString(c.getColumnIndex(ForecastColumns.SUN_RISE)));
          item.setSunSet(c.getString(c.getColumnIndex(ForecastColumns.SUN_SET)));
          forecastInfo.addForcast(c.getInt(c.getColumnIndex(ForecastColumns.DAY_NUM)), item);
      }
      c.close();
      w.setForecastInfo(forecastInfo);
      return w;
  }

  /**
   * Returns null when the name is absent or its has_data is 0, for example a city added by addCity
   * but never filled; column 0 is city, the first in the projection.
   */
  public WeatherCity queryCity(String city) {
      WeatherCity weatherCity = null;
      SQLiteDatabase db = getWritableDatabase();
      Cursor c = db.query(Tables.CITY, //table  
              new String[]{CityColumns.CITY, CityColumns.IS_GPS, CityColumns.HAS_DATA, CityColumns.TIME_MILLIS},//cols
              CityColumns.CITY+"=?",
              new String[]{city}, null,
              null, null);
      if (c != null&&c.getCount() > 0){
          c.moveToFirst();
          int hasData = c.getInt(c.getColumnIndex(CityColumns.HAS_DATA));
          if(hasData!=0)
          weatherCity = new WeatherCity(c.getString(0));
      }
      if (c != null) c.close();
      return weatherCity;
  }

  /**
   * Reads by position, so the indexes follow the projection order: 0 humidity, 1 observe_time, 2
   * temp_curr, 3 wind, 4 wind_speed.
   */
  public ObserveInfo queryObserve(String city) {
      SQLiteDatabase db = getWritableDatabase();
      Cursor c = db.query(Tables.OBSERVE, //table  
              new String[]{ObserveColumns.HUMIDITY,ObserveColumns.RELEASE_TIME,ObserveColumns.TEMP_CURR,ObserveColumns.WIND,ObserveColumns.WIND_SPEED},//cols
              CityColumns.CITY+"=?",
              new String[]{city},
              null, null,
              null);
      ObserveInfo info = null;
      if (c != null&&c.getCount() > 0){
          c.moveToFirst();
          info = new ObserveInfo();
          info.setHumidity(c.getString(0));
          info.setReleaseTime(c.getString(1));
          info.setTempCurr(c.getString(2));
          info.setWind(c.getString(3));
          info.setWindSpeed(c.getString(4));
      }
      if (c != null) c.close();
      return info;
  }

  /**
   * Only the clothing fields are read; zs and zs_detail are stored but not returned here.
   */
  public IndexInfo queryIndex(String city) {
      SQLiteDatabase db = getWritableDatabase();
      Cursor c = db.query(Tables.INDEX, //table  
              new String[]{IndexColumns.CLOTHE,IndexColumns.CLOTHE_DETAIL},//cols
              CityColumns.CITY+"=?",
              new String[]{city},
              null, null,
              null);
      IndexInfo info = null;
      if (c != null&&c.getCount() > 0){
          c.moveToFirst();
          info = new IndexInfo();
          info.setClothe(c.getString(0));
          info.setClotheDetail(c.getString(1));
      }
      if (c != null) c.close();
      return info;
  }

  /**
   * Sorted by day_num, but each day is keyed by cursor position rather than its stored day_num, so
   * stored days 0, 1 and 3 come back as keys 0, 1 and 2. Only weather and temperature for day and
   * night are filled.
   */
  public ForecastInfo queryForecast(String city) {
      SQLiteDatabase db = getWritableDatabase();
      Cursor c = db.query(Tables.FORECAST, //table  
              new String[]{ForecastColumns.WEATHER_DAY,ForecastColumns.WEATHER_NIGHT,ForecastColumns.TEMP_DAY,ForecastColumns.TEMP_NIGHT},//cols
              CityColumns.CITY+"=?",
              new String[]{city},
              null, null,
              ForecastColumns.DAY_NUM);
      if(c==null||c.getCount() <= 0){
          if (c != null) c.close();
          return null;//return directly if request data not exists in database
      }
      ForecastInfo info = new ForecastInfo();
      while (c.moveToNext()) {
          ForecastItem item = new ForecastItem();
          item.setWeatherDay(c.getString(0));
          item.setWeatherNight(c.getString(1));
          item.setTempDay(c.getString(2));
          item.setTempNight(c.getString(3));
          info.addForcast(c.getPosition(), item);
      }
      c.close();
      return info;
  }

  /**
   * Returns true only when no row with that name existed; a null cursor also yields false. The new
   * row has has_data 0, so queryCity gives null for it until insertOrUpdateData runs.
   */
  public boolean addCity(String city,boolean isGps) {
      boolean added = true;
      SQLiteDatabase db = getWritableDatabase();
      String sql = "select * from ";
      final String countSql = sql + Tables.CITY
              + " where " + CityColumns.CITY + " = ?;";
      final Cursor c = db.rawQuery(countSql, new String[]{city});
      if (c != null && c.getCount() == 0) {
          final ContentValues values = new ContentValues();
          values.put(CityColumns.CITY, city);
          values.put(CityColumns.IS_GPS, isGps? 1 : 0);
          values.put(CityColumns.HAS_DATA, 0);
          db.insert(Tables.CITY, null, values);
      } else {
          //city already exists in table
          added = false;
      }
      if (c != null) c.close();
      return added;
  }

  /**
   * Deletes every row with that name from all four tables; a name with no rows changes nothing.
   */
  public void removeCity(String city) {
      SQLiteDatabase db = getWritableDatabase();
      db.delete(Tables.CITY, CityColumns.CITY + " = ?", new String[]{city});
      db.delete(Tables.FORECAST, CityColumns.CITY + " = ?", new String[]{city});
      db.delete(Tables.INDEX, CityColumns.CITY + " = ?", new String[]{city});
      db.delete(Tables.OBSERVE, CityColumns.CITY + " = ?", new String[]{city});
  }

  /**
   * Rows are keyed by w.getCity().getCity_cn(). The city row is upserted with has_data 1 and a
   * timestamp; the previous has_data decides whether observe, windex and forecast are inserted
   * fresh or updated in place.
   */
  public void insertOrUpdateData(Weather w) {
      SQLiteDatabase db = getWritableDatabase();
      String city = w.getCity().getCity_cn();
      boolean needInsert = true;
      //update city column
      Cursor c = db.rawQuery("select " + CityColumns.HAS_DATA
              + " from " + Tables.CITY
              + " where " + CityColumns.CITY + " = ?;", new String[]{city});
      ContentValues cityValues = new ContentValues();
      cityValues.put(CityColumns.CITY, city);
      cityValues.put(CityColumns.HAS_DATA, 1);
      cityValues.put(CityColumns.TIME_MILLIS, System.currentTimeMillis());
      cityValues.put(CityColumns.TIME_MILLIS, System.currentTimeMillis());
      // getCount in this condition has already filled the cursor, so the has_data read below is
      // the value from before this update.
      if (c != null && c.getCount() > 0) {
          db.update(Tables.CITY, cityValues, CityColumns.CITY+"=?", new String[]{city});
          c.moveToFirst();
          int hasData = c.getInt(0);
          // A city registered by addCity has has_data 0, so its first data goes through the insert
          // path.
          if(hasData==1){//already has data
              needInsert = false;
          }
      } else {
          //add city to city table
          db.insert(Tables.CITY, null, cityValues);
      }
      c.close();
      //insert or update observe table
      ContentValues observeValues = new ContentValues();
      ObserveInfo observe = w.getObserveInfo();
      observeValues.put(ObserveColumns.CITY, city);
      observeValues.put(ObserveColumns.HUMIDITY, observe.humidity);
      observeValues.put(ObserveColumns.TEMP_CURR, observe.tempCurr);
      observeValues.put(ObserveColumns.WIND, observe.wind);
      observeValues.put(ObserveColumns.WIND_SPEED, observe.windSpeed);
      observeValues.put(ObserveColumns.RELEASE_TIME, observe.releaseTime);
      //insert or update index table
      ContentValues indexValues = new ContentValues();
      IndexInfo index = w.getIndexInfo();
      indexValues.put(IndexColumns.CITY, city);
      indexValues.put(IndexColumns.CLOTHE, index.clothe);
      indexValues.put(IndexColumns.CLOTHE_DETAIL, index.clotheDetail);
      indexValues.put(IndexColumns.ZS, index.zs);
      indexValues.put(IndexColumns.ZS_DETAIL, index.zsDetail);
      //insert or update forecast table
      ContentValues forecastValues = new ContentValues();
      ForecastInfo forecast = w.getForecastInfo();
      List<ForecastItem> data = forecast.getForcast();
      if (needInsert) {
          db.insert(Tables.OBSERVE, null, observeValues);
          db.insert(Tables.INDEX, null, indexValues);
          if (data != null) {
              int numDay = data.size();
              for (int i = 0; i < numDay; i++) {
                  ForecastItem item = data.get(i);
                  forecastValues.clear();
                  forecastValues.put(ForecastColumns.CITY, city);
                  forecastValues.put(ForecastColumns.RELEASE_TIME, forecast.getReleaseTime());
                  // The list index becomes day_num, so the third item is stored as day 2, and
                  // queryWeather keys it back by that number.
                  forecastValues.put(ForecastColumns.DAY_NUM, i);
                  forecastValues.put(ForecastColumns.WEATHER_DAY, item.getWeatherDay());
                  forecastValues.put(ForecastColumns.WEATHER_NIGHT, item.getWeatherNight());
                  forecastValues.put(ForecastColumns.TEMP_DAY, item.getTempDay());
                  forecastValues.put(ForecastColumns.TEMP_NIGHT, item.getTempNight());
                  forecastValues.put(ForecastColumns.WIND_DAY, item.getWindDay());
                  forecastValues.put(ForecastColumns.WIND_NIGHT, item.getWindNight());
                  forecastValues.put(ForecastColumns.WIND_SPEED_DAY, item.getWindSpeedDay());
                  forecastValues.put(ForecastColumns.WIND_SPEED_NIGHT, item.getWindSpeedNight());
                  forecastValues.put(ForecastColumns.SUN_RISE, item.getSunRise());
                  forecastValues.put(ForecastColumns.SUN_SET, item.getSunSet());
                  db.insert(Tables.FORECAST, null, forecastValues);
              }
          }
      } else {
          // An update that matches no row writes nothing for these two tables, unlike the forecast
          // loop below.
          db.update(Tables.OBSERVE, observeValues,"city=?", new String[]{city});
          db.update(Tables.INDEX, indexValues,"city=?", new String[]{city});
          // Days beyond the new list's length stay as they were: with 7 stored days and a 5-item
          // list, days 5 and 6 are left untouched.
          if (data != null) {
              int numDay = data.size();
              for (int i = 0; i < numDay; i++) {
                  ForecastItem item = data.get(i);
                  forecastValues.clear();
                  forecastValues.put(ForecastColumns.CITY, city);
                  forecastValues.put(ForecastColumns.RELEASE_TIME, forecast.getReleaseTime());
                  forecastValues.put(ForecastColumns.DAY_NUM, i);
                  forecastValues.put(ForecastColumns.WEATHER_DAY, item.getWeatherDay());
                  forecastValues.put(ForecastColumns.WEATHER_NIGHT, item.getWeatherNight());
                  forecastValues.put(ForecastColumns.TEMP_DAY, item.getTempDay());
                  forecastValues.put(ForecastColumns.TEMP_NIGHT, item.getTempNight());
                  forecastValues.put(ForecastColumns.WIND_DAY, item.getWindDay());
                  forecastValues.put(ForecastColumns.WIND_NIGHT, item.getWindNight());
                  forecastValues.put(ForecastColumns.WIND_SPEED_DAY, item.getWindSpeedDay());
                  forecastValues.put(ForecastColumns.WIND_SPEED_NIGHT, item.getWindSpeedNight());
                  forecastValues.put(ForecastColumns.SUN_RISE, item.getSunRise());
                  forecastValues.put(ForecastColumns.SUN_SET, item.getSunSet());
                  // String.valueOf(i) binds text, but the INTEGER affinity of forecast.day_num
                  // makes SQLite compare it as a number, so "2" matches a stored 2.
                  String whereClause = CityColumns.CITY + "=? and "+ForecastColumns.DAY_NUM+" =?";
                  // Matches the row written with day_num = i on insert. A day index with no stored
                  // row is inserted.
                  if (db.update(Tables.FORECAST, forecastValues, whereClause, new String[]{city, String.valueOf(i)}) == 0) {
                      db.insert(Tables.FORECAST, null, forecastValues);
                  }
              }
          }
      }
  }
}
