package pw.mj.lib.weatherlite.entity;

/**
 * One area of city.db's geo table. The district fields come from its name_* columns and the city
 * fields from its district_* columns.
 */
public class WeatherCity {

	private String city_id;
	private String district_en;
	private String district_cn;
	private String city_en;
	private String city_cn;
	private String prov_en;
	private String prov_cn;
	private String country_en;
	private String country_cn;
	private float longitude;
	private float latitude;
	private float elevation;

	/**
	 * Only the area id is known; the names stay null.
	 */
	public WeatherCity(String cityId) {
		this.city_id = cityId;
	}

	public WeatherCity(String cityId, String districtEn, String districtCn, String cityEn,
			String cityCn, String provEn, String provCn, String countryEn, String countryCn,
			float longitude, float latitude, float elevation) {
		this.city_id = cityId;
		this.district_en = districtEn;
		this.district_cn = districtCn;
		this.city_en = cityEn;
		this.city_cn = cityCn;
		this.prov_en = provEn;
		this.prov_cn = provCn;
		this.country_en = countryEn;
		this.country_cn = countryCn;
		this.longitude = longitude;
		this.latitude = latitude;
		this.elevation = elevation;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity_cn() {
		return city_cn;
	}
}
