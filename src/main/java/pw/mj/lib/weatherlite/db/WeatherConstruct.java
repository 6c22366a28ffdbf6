/*
 * Holds the table and column names shared by WeatherDBHelper's schema, queries and ContentValues
 * keys. Each column group extends the outer interface, so CITY, the key column present in all four
 * tables, is reachable as CityColumns.CITY, ObserveColumns.CITY and so on.
 */
package pw.mj.lib.weatherlite.db;

public interface WeatherConstruct {
    public static final String CITY = "city";

    /**
     * The index table is named windex; index is an SQL keyword, so this name needs no quoting in
     * statements.
     */
    interface Tables {
		public static final String CITY = "city";
		public static final String OBSERVE = "observe";
		public static final String INDEX = "windex";
		public static final String FORECAST = "forecast";
	}

    interface CityColumns extends WeatherConstruct {
		public static final String IS_GPS = "isgps";
		public static final String HAS_DATA = "has_data";
		/**
		 * Maps to update_time, which insertOrUpdateData fills with System.currentTimeMillis even
		 * though the column is declared TEXT.
		 */
		public static final String TIME_MILLIS = "update_time";
	}

    interface ObserveColumns extends WeatherConstruct {
		public static final String TEMP_CURR = "temp_curr";
		public static final String WIND = "wind";
		public static final String WIND_SPEED = "wind_speed";
		public static final String HUMIDITY = "humidity";
		/**
		 * Same constant name as ForecastColumns.RELEASE_TIME but a different column, observe_time,
		 * so the interface it is read through decides which column is meant.
		 */
		public static final String RELEASE_TIME = "observe_time";
	}

    interface IndexColumns extends WeatherConstruct {
		/**
		 * Same string as ForecastColumns.DAY_NUM, but windex declares it TEXT while forecast
		 * declares it INTEGER.
		 */
		public static final String DAY_NUM = "day_num";
		public static final String CLOTHE = "clothe";
		public static final String CLOTHE_DETAIL = "clothe_detail";
		public static final String ZS = "zs";
		public static final String ZS_DETAIL = "zs_detail";
		public static final String UV = "uv";
		public static final String TRAVEL = "travel";
		public static final String FEEL = "feel";
		public static final String CAR_WASH= "car_wash";
		public static final String COLD = "cold";
		public static final String SUN_CURE = "sun_cure";
		public static final String SPORTS = "sports";
	}

    interface ForecastColumns extends WeatherConstruct {
		public static final String DAY_NUM = "day_num";
		public static final String WEATHER_DAY = "weather_day";
		public static final String WEATHER_NIGHT = "weather_night";
		public static final String TEMP_DAY = "temp_day";
		public static final String TEMP_NIGHT = "temp_night";
		public static final String WIND_DAY = "wind_day";
		public static final String WIND_NIGHT = "wind_night";
		public static final String WIND_SPEED_DAY = "wind_speed_day";
		public static final String WIND_SPEED_NIGHT = "wind_speed_night";
		public static final String SUN_RISE = "sun_rise";
		public static final String SUN_SET = "sun_set";
		public static final String RELEASE_TIME = "forecast_time";
	}
}
