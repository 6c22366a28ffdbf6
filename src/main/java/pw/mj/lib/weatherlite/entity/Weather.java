/*
 * Aggregates a city with its observe, forecast and index parts. WeatherJsonParser reads these
 * parts through the getters and writes into them instead of creating them, so they must be set
 * first; the no-argument and city-only constructors leave all three null.
 */
package pw.mj.lib.weatherlite.entity;

public class Weather {
	
	private WeatherCity city;
	private ObserveInfo observeInfo;
	private ForecastInfo forecastInfo;
	private IndexInfo indexInfo;
	
	
	public Weather() {
	}
	
	public Weather(WeatherCity city) {
		this.city = city;
	}

	/**
	 * Leaves indexInfo null, so parseIndex on this object throws NullPointerException at its first
	 * "ct" or "zs" item unless setIndexInfo is called first.
	 */
	public Weather(WeatherCity city, ObserveInfo observeInfo,ForecastInfo forecastInfo ) {
		this.city = city;
		this.observeInfo = observeInfo;
		this.forecastInfo = forecastInfo;
	}

	public Weather(WeatherCity city, ObserveInfo factInfo, ForecastInfo forcastInfo ,IndexInfo indexInfo ) {
		this.city = city;
		this.observeInfo = factInfo;
		this.forecastInfo = forcastInfo;
		this.indexInfo = indexInfo;
	}

	public WeatherCity getCity() {
		return city;
	}
	
	/**
	 * Reads the same field as getObserveInfo; setWeatherFactInfo likewise writes the same field as
	 * setObserveInfo.
	 */
	public ObserveInfo getWeatherFactInfo() {
		return observeInfo;
	}


	
	public void setWeatherFactInfo(ObserveInfo weatherFactInfo) {
		this.observeInfo = weatherFactInfo;
	}

	public void setCity(WeatherCity city) {
		this.city = city;
	}
	
	public ObserveInfo getObserveInfo() {
		return observeInfo;
	}
	
	public void setObserveInfo(ObserveInfo observeInfo) {
		this.observeInfo = observeInfo;
	}
	
	public ForecastInfo getForecastInfo() {
		return forecastInfo;
	}
	
	public void setForecastInfo(ForecastInfo forecastInfo) {
		this.forecastInfo = forecastInfo;
	}
	
	public IndexInfo getIndexInfo() {
		return indexInfo;
	}
	
	public void setIndexInfo(IndexInfo indexInfo) {
		this.indexInfo = indexInfo;
	}
	
	/**
	 * Delegates to Object.toString, giving the class name and hash code rather than any field
	 * values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
}
