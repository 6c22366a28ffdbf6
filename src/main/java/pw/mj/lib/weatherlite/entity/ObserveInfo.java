/*
 * Holds the current conditions as text: temperature, humidity, wind direction and speed, and the
 * release time. The public fields and the accessors reach the same values.
 */
package pw.mj.lib.weatherlite.entity;

/**
 * Current conditions. The fields are public; the database helpers read them directly.
 */
public class ObserveInfo {

	public String tempCurr;
	public String humidity;
	public String wind;
	public String windSpeed;
	/**
	 * Kept as text as given; nothing here parses or compares it, so judging age is left to the
	 * caller.
	 */
	public String releaseTime;

	public String getTempCurr() {
		return tempCurr;
	}

	public void setTempCurr(String tempCurr) {
		this.tempCurr = tempCurr;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
}
