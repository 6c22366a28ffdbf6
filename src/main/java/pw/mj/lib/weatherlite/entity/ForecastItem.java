/*
 * Holds one day's forecast as text, each quantity split into a day and a night value, plus sunrise
 * and sunset. The public fields and the getters and setters reach the same values, so either may
 * be used to read or write them.
 */
package pw.mj.lib.weatherlite.entity;

/**
 * One forecast day. The fields are public; HomeFragment reads them directly.
 */
public class ForecastItem {

	/**
	 * A weather code as text, such as the 02 that HomeWeatherTest reads, so a leading zero
	 * survives that an int would lose.
	 */
	public String weatherDay;
	public String weatherNight;
	/**
	 * Temperatures, wind directions and wind speeds are text as well, left unparsed; any
	 * arithmetic or range display is built outside this class.
	 */
	public String tempDay;
	public String tempNight;
	public String windDay;
	public String windNight;
	public String windSpeedDay;
	public String windSpeedNight;
	/**
	 * Sun times are kept exactly as given, with no format check.
	 */
	public String sunRise;
	public String sunSet;

	public String getWeatherDay() {
		return weatherDay;
	}

	public void setWeatherDay(String weatherDay) {
		this.weatherDay = weatherDay;
	}

	public String getWeatherNight() {
		return weatherNight;
	}

	public void setWeatherNight(String weatherNight) {
		this.weatherNight = weatherNight;
	}

	public String getTempDay() {
		return tempDay;
	}

	public void setTempDay(String tempDay) {
		this.tempDay = tempDay;
	}

	public String getTempNight() {
		return tempNight;
	}

	public void setTempNight(String tempNight) {
		this.tempNight = tempNight;
	}

	public String getWindDay() {
		return windDay;
	}

	public void setWindDay(String windDay) {
		this.windDay = windDay;
	}

	public String getWindNight() {
		return windNight;
	}

	public void setWindNight(String windNight) {
		this.windNight = windNight;
	}

	public String getWindSpeedDay() {
		return windSpeedDay;
	}

	public void setWindSpeedDay(String windSpeedDay) {
		this.windSpeedDay = windSpeedDay;
	}

	public String getWindSpeedNight() {
		return windSpeedNight;
	}

	public void setWindSpeedNight(String windSpeedNight) {
		this.windSpeedNight = windSpeedNight;
	}

	public String getSunRise() {
		return sunRise;
	}

	public void setSunRise(String sunRise) {
		this.sunRise = sunRise;
	}

	public String getSunSet() {
		return sunSet;
	}

	public void setSunSet(String sunSet) {
		this.sunSet = sunSet;
	}
}
