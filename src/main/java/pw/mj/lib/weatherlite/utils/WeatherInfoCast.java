/*
 * Turns the codes found in weather data into display text and drawable resources. Three static
 * string maps, filled once at class load, serve the text lookups and return null for unknown
 * codes. The image methods switch on an int code: the day variants cover 0 to 31 and 53 and fall
 * back to a not-available image. The night variants give their own image only for 0, 1 and 3 and
 * hand every other code to the matching day variant. Only the Drawable methods use the Context;
 * the resource-id methods ignore it.
 */
package pw.mj.lib.weatherlite.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import pw.mj.lib.weatherlite.R;


public class WeatherInfoCast {
	public static final String NA = "N/A";
	/**
	 * Keys are the single-character strings "0" to "9"; getWind looks codes up here.
	 */
	private static final Map<String, String> WIND_MAP;
	/**
	 * Keys "0" to "9"; "0" maps to a label without a level range, every other key to a two-level
	 * range.
	 */
	private static final Map<String, String> WIND_SPEED_MAP;
	/**
	 * Keys are two-character, zero-padded strings, so getWeather("07") finds an entry while
	 * getWeather("7") returns null; the keys are 00 to 31, 53 and 99.
	 */
	private static final Map<String, String> WEATHER_MAP;
	
	static {
		// The static block runs once during class initialization, which makes the filled maps
		// visible to any thread that later uses the class; no method here changes them afterwards.
		WIND_MAP = new HashMap<String, String>();
		WIND_MAP.put("0", "无持续风向");
		WIND_MAP.put("1", "东北风");
		WIND_MAP.put("2", "东风");
		WIND_MAP.put("3", "东南风");
		WIND_MAP.put("4", "南风");
		WIND_MAP.put("5", "西南风");
		WIND_MAP.put("6", "西风");
		WIND_MAP.put("7", "西北风");
		WIND_MAP.put("8", "北风");
		WIND_MAP.put("9", "旋转风");
		
		WIND_SPEED_MAP = new HashMap<String, String>();
		WIND_SPEED_MAP.put("0", "微风");
		WIND_SPEED_MAP.put("1", "3-4级");
		WIND_SPEED_MAP.put("2", "4-5级");
		WIND_SPEED_MAP.put("3", "5-6级");
		WIND_SPEED_MAP.put("4", "6-7级");
		WIND_SPEED_MAP.put("5", "7-8级");
		WIND_SPEED_MAP.put("6", "8-9级");
		WIND_SPEED_MAP.put("7", "9-10级");
		WIND_SPEED_MAP.put("8", "10-11级");
		WIND_SPEED_MAP.put("9", "11-12级");
		
		WEATHER_MAP = new HashMap<String, String>();
		WEATHER_MAP.put("00", "晴");
		WEATHER_MAP.put("01", "多云");
		WEATHER_MAP.put("02", "阴");
		WEATHER_MAP.put("03", "阵雨");
		WEATHER_MAP.put("04", "雷阵雨");
		WEATHER_MAP.put("05", "雷阵雨伴有冰雹");
		WEATHER_MAP.put("06", "雨夹雪");
		WEATHER_MAP.put("07", "小雨");
		WEATHER_MAP.put("08", "中雨");
		WEATHER_MAP.put("09", "大雨");
		WEATHER_MAP.put("10", "暴雨");
		WEATHER_MAP.put("11", "大暴雨");
		WEATHER_MAP.put("12", "特大暴雨");
		WEATHER_MAP.put("13", "阵雪");
		WEATHER_MAP.put("14", "小雪");
		WEATHER_MAP.put("15", "中雪");
		WEATHER_MAP.put("16", "大雪");
		WEATHER_MAP.put("17", "暴雪");
		WEATHER_MAP.put("18", "雾");
		WEATHER_MAP.put("19", "冻雨");
		WEATHER_MAP.put("20", "沙尘暴");
		WEATHER_MAP.put("21", "小到中雨");
		WEATHER_MAP.put("22", "中到大雨");
		WEATHER_MAP.put("23", "大到暴雨");
		WEATHER_MAP.put("24", "暴雨到大暴雨");
		WEATHER_MAP.put("25", "大暴雨到特大暴雨");
		WEATHER_MAP.put("26", "小到中雪");
		WEATHER_MAP.put("27", "中到大雪");
		WEATHER_MAP.put("28", "大到暴雪");
		WEATHER_MAP.put("29", "浮尘");
		WEATHER_MAP.put("30", "扬沙");
		WEATHER_MAP.put("31", "强沙尘暴");
		WEATHER_MAP.put("53", "霾");
		// "99" is the code WeatherJsonParser.parseForecast substitutes when a day or night weather
		// code is empty.
		WEATHER_MAP.put("99", "未知");
	}
	
	/**
	 * Takes an int rather than a map key, so a code string such as "07" must be parsed to 7 first;
	 * any id without a case, for example 32, 99 or a negative number, loads weather_img_na. Each
	 * call asks the Context's Resources for the drawable.
	 */
	public static Drawable getDayWeatherImg(int imgId, Context mContext) {
		Drawable dw;
		switch (imgId) {
		case 0:
			dw = mContext.getResources().getDrawable(R.drawable.w00);
			break;
		case 1:
			dw = mContext.getResources().getDrawable(R.drawable.w01);
			break;
		case 2:
			dw = mContext.getResources().getDrawable(R.drawable.w02);
			break;
		case 3:
			dw = mContext.getResources().getDrawable(R.drawable.w03);
			break;
		case 4:
			dw = mContext.getResources().getDrawable(R.drawable.w04);
			break;
		case 5:
			dw = mContext.getResources().getDrawable(R.drawable.w05);
			break;
		case 6:
			dw = mContext.getResources().getDrawable(R.drawable.w06);
			break;
		case 7:
			dw = mContext.getResources().getDrawable(R.drawable.w07);
			break;
		case 8:
			dw = mContext.getResources().getDrawable(R.drawable.w08);
			break;
		case 9:
			dw = mContext.getResources().getDrawable(R.drawable.w09);
			break;
		case 10:
			dw = mContext.getResources().getDrawable(R.drawable.w10);
			break;
		case 11:
			dw = mContext.getResources().getDrawable(R.drawable.w11);
			break;
		case 12:
			dw = mContext.getResources().getDrawable(R.drawable.w12);
			break;
		case 13:
			dw = mContext.getResources().getDrawable(R.drawable.w13);
			break;
		case 14:
			dw = mContext.getResources().getDrawable(R.drawable.w14);
			break;
		case 15:
			dw = mContext.getResources().getDrawable(R.drawable.w15);
			break;
		case 16:
			dw = mContext.getResources().getDrawable(R.drawable.w16);
			break;
		case 17:
			dw = mContext.getResources().getDrawable(R.drawable.w17);
			break;
		case 18:
			dw = mContext.getResources().getDrawable(R.drawable.w18);
			break;
		case 19:
			dw = mContext.getResources().getDrawable(R.drawable.w19);
			break;
		case 20:
			dw = mContext.getResources().getDrawable(R.drawable.w20);
			break;
		case 21:
			dw = mContext.getResources().getDrawable(R.drawable.w21);
			break;
		case 22:
			dw = mContext.getResources().getDrawable(R.drawable.w22);
			break;
		case 23:
			dw = mContext.getResources().getDrawable(R.drawable.w23);
			break;
		case 24:
			dw = mContext.getResources().getDrawable(R.drawable.w24);
			break;
		case 25:
			dw = mContext.getResources().getDrawable(R.drawable.w25);
			break;
		case 26:
			dw = mContext.getResources().getDrawable(R.drawable.w26);
			break;
		case 27:
			dw = mContext.getResources().getDrawable(R.drawable.w27);
			break;
		case 28:
			dw = mContext.getResources().getDrawable(R.drawable.w28);
			break;
		case 29:
			dw = mContext.getResources().getDrawable(R.drawable.w29);
			break;
		case 30:
			dw = mContext.getResources().getDrawable(R.drawable.w30);
			break;
		case 31:
			dw = mContext.getResources().getDrawable(R.drawable.w31);
			break;
		case 53:
			dw = mContext.getResources().getDrawable(R.drawable.w53);
			break;

		// Code 99 also lands here, since it has a text label but no image case.
		default:
			dw = mContext.getResources().getDrawable(R.drawable.weather_img_na);
			break;
		}
		return dw;
	}
	
	/**
	 * Returns only the resource id without loading anything, and ignores the Context; its case set
	 * matches getDayWeatherImg, so an image added to one switch must be added to the other.
	 */
	public static int getDayWeatherImgResId(int imgId, Context mContext) {
		int dw;
		switch (imgId) {
		case 0:
			dw = R.drawable.w00;
			break;
		case 1:
			dw = R.drawable.w01;
			break;
		case 2:
			dw = R.drawable.w02;
			break;
		case 3:
			dw = R.drawable.w03;
			break;
		case 4:
			dw = R.drawable.w04;
			break;
		case 5:
			dw = R.drawable.w05;
			break;
		case 6:
			dw = R.drawable.w06;
			break;
		case 7:
			dw = R.drawable.w07;
			break;
		case 8:
			dw = R.drawable.w08;
			break;
		case 9:
			dw = R.drawable.w09;
			break;
		case 10:
			dw = R.drawable.w10;
			break;
		case 11:
			dw = R.drawable.w11;
			break;
		case 12:
			dw = R.drawable.w12;
			break;
		case 13:
			dw = R.drawable.w13;
			break;
		case 14:
			dw = R.drawable.w14;
			break;
		case 15:
			dw = R.drawable.w15;
			break;
		case 16:
			dw = R.drawable.w16;
			break;
		case 17:
			dw = R.drawable.w17;
			break;
		case 18:
			dw = R.drawable.w18;
			break;
		case 19:
			dw = R.drawable.w19;
			break;
		case 20:
			dw = R.drawable.w20;
			break;
		case 21:
			dw = R.drawable.w21;
			break;
		case 22:
			dw = R.drawable.w22;
			break;
		case 23:
			dw = R.drawable.w23;
			break;
		case 24:
			dw = R.drawable.w24;
			break;
		case 25:
			dw = R.drawable.w25;
			break;
		case 26:
			dw = R.drawable.w26;
			break;
		case 27:
			dw = R.drawable.w27;
			break;
		case 28:
			dw = R.drawable.w28;
			break;
		case 29:
			dw = R.drawable.w29;
			break;
		case 30:
			dw = R.drawable.w30;
			break;
		case 31:
			dw = R.drawable.w31;
			break;
		case 53:
			dw = R.drawable.w53;
			break;

		default:
			dw = R.drawable.weather_img_na;
			break;
		}
		return dw;
	}
	
	/**
	 * Uses the same codes as getDayWeatherImgResId but picks the s-prefixed resources, with
	 * weather_img_na_s as the fallback.
	 */
	public static int getDayWeatherImgResIdColor(int imgId, Context mContext) {
		int dw;
		switch (imgId) {
		case 0:
			dw = R.drawable.s00;
			break;
		case 1:
			dw = R.drawable.s01;
			break;
		case 2:
			dw = R.drawable.s02;
			break;
		case 3:
			dw = R.drawable.s03;
			break;
		case 4:
			dw = R.drawable.s04;
			break;
		case 5:
			dw = R.drawable.s05;
			break;
		case 6:
			dw = R.drawable.s06;
			break;
		case 7:
			dw = R.drawable.s07;
			break;
		case 8:
			dw = R.drawable.s08;
			break;
		case 9:
			dw = R.drawable.s09;
			break;
		case 10:
			dw = R.drawable.s10;
			break;
		case 11:
			dw = R.drawable.s11;
			break;
		case 12:
			dw = R.drawable.s12;
			break;
		case 13:
			dw = R.drawable.s13;
			break;
		case 14:
			dw = R.drawable.s14;
			break;
		case 15:
			dw = R.drawable.s15;
			break;
		case 16:
			dw = R.drawable.s16;
			break;
		case 17:
			dw = R.drawable.s17;
			break;
		case 18:
			dw = R.drawable.s18;
			break;
		case 19:
			dw = R.drawable.s19;
			break;
		case 20:
			dw = R.drawable.s20;
			break;
		case 21:
			dw = R.drawable.s21;
			break;
		case 22:
			dw = R.drawable.s22;
			break;
		case 23:
			dw = R.drawable.s23;
			break;
		case 24:
			dw = R.drawable.s24;
			break;
		case 25:
			dw = R.drawable.s25;
			break;
		case 26:
			dw = R.drawable.s26;
			break;
		case 27:
			dw = R.drawable.s27;
			break;
		case 28:
			dw = R.drawable.s28;
			break;
		case 29:
			dw = R.drawable.s29;
			break;
		case 30:
			dw = R.drawable.s30;
			break;
		case 31:
			dw = R.drawable.s31;
			break;
		case 53:
			dw = R.drawable.s53;
			break;

		// Unknown codes get the s-prefixed not-available image, keeping this family separate from
		// the w-prefixed one.
		default:
			dw = R.drawable.weather_img_na_s;
			break;
		}
		return dw;
	}
	
	/**
	 * Only codes 0, 1 and 3 have night images; for example 0 gives wn00, while 2 falls through to
	 * the day method and gives w02.
	 */
	public static int getNightWeatherImgResId(int imgId, Context mContext) {
		int dw;
		switch (imgId) {
		case 0:
			dw = R.drawable.wn00;
			break;
		case 1:
			dw = R.drawable.wn01;
			break;
		case 3:
			dw = R.drawable.wn03;
			break;
		// Delegating here means unknown codes still end at weather_img_na through the day method.
		default:
			dw = getDayWeatherImgResId(imgId, mContext);
			break;
		}

		return dw;
	}
	
	/**
	 * Same pattern as getNightWeatherImgResId but over the s-prefixed family: 0, 1 and 3 give swn
	 * images, everything else goes to getDayWeatherImgResIdColor.
	 */
	public static int getNightWeatherImgResIdColor(int imgId, Context mContext) {
		int dw;
		switch (imgId) {
		case 0:
			dw = R.drawable.swn00;
			break;
		case 1:
			dw = R.drawable.swn01;
			break;
		case 3:
			dw = R.drawable.swn03;
			break;
		default:
			dw = getDayWeatherImgResIdColor(imgId, mContext);
			break;
		}

		return dw;
	}
	
	/**
	 * Drawable counterpart of getNightWeatherImgResId; codes other than 0, 1 and 3 are loaded by
	 * getDayWeatherImg.
	 */
	public static Drawable getNightWeatherImg(int imgId, Context mContext) {
		Drawable dw;
		switch (imgId) {
		case 0:
			dw = mContext.getResources().getDrawable(R.drawable.wn00);
			break;
		case 1:
			dw = mContext.getResources().getDrawable(R.drawable.wn01);
			break;
		case 3:
			dw = mContext.getResources().getDrawable(R.drawable.wn03);
			break;
		default:
			dw = getDayWeatherImg(imgId, mContext);
			break;
		}

		return dw;
	}
	
	/**
	 * Returns null for any key not in WEATHER_MAP, including unpadded codes such as "1", so
	 * callers must check before display.
	 */
	public static String getWeather(String code) {
		return WEATHER_MAP.get(code);
	}
	
	/**
	 * Plain concatenation: "25" gives "25℃", and a null argument gives "null℃" because Java string
	 * concatenation renders null as the text null.
	 */
	public static String getTempC(String temp) {
		return temp + "℃";
	}
	
	/**
	 * Appends the level suffix to a numeric value as is; unlike getWindSpeed, which maps a code to
	 * a range, "3" here gives "3级".
	 */
	public static String getWindSpeedS(String ws) {
		return ws + "级";
	}
	
	/**
	 * Returns null for any key outside "0" to "9", for example "10".
	 */
	public static String getWind(String code) {
		return WIND_MAP.get(code);
	}
	
	/**
	 * Maps a speed code to its range label, for example "2" to "4-5级"; unknown codes give null.
	 */
	public static String getWindSpeed(String code) {
		return WIND_SPEED_MAP.get(code);
	}
}
