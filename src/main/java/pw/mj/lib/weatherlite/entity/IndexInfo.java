/*
 * Plain holder of index texts by category, each a String that stays null until set;
 * WeatherJsonParser.parseIndex fills only clothe, clotheDetail, zs and zsDetail, from items typed
 * "ct" and "zs", reading keys i4 and i5.
 */
package pw.mj.lib.weatherlite.entity;

public class IndexInfo {

	/**
	 * The fields are public, so code can read or write them directly as well as through the
	 * accessors below, which add no checks or conversions.
	 */
	public String clothe;
	public String clotheDetail;
	public String uv;
	public String travel;
	public String feel;
	public String carWash;
	public String sports;
	public String cold;
	public String sunCure;
	/**
	 * zs and zsDetail are set together from one parsed item; a later item of the same type
	 * overwrites both.
	 */
	public String zs;
	public String zsDetail;

	public String getClothe() {
		return clothe;
	}

	public void setClothe(String clothe) {
		this.clothe = clothe;
	}

	public String getClotheDetail() {
		return clotheDetail;
	}

	public void setClotheDetail(String clotheDetail) {
		this.clotheDetail = clotheDetail;
	}

	public String getUv() {
		return uv;
	}

	public void setUv(String uv) {
		this.uv = uv;
	}

	public String getTravel() {
		return travel;
	}

	public void setTravel(String travel) {
		this.travel = travel;
	}

	public String getFeel() {
		return feel;
	}

	public void setFeel(String feel) {
		this.feel = feel;
	}

	public String getCarWash() {
		return carWash;
	}

	public void setCarWash(String carWash) {
		this.carWash = carWash;
	}

	public String getSports() {
		return sports;
	}

	public void setSports(String sports) {
		this.sports = sports;
	}

	public String getCold() {
		return cold;
	}

	public void setCold(String cold) {
		this.cold = cold;
	}

	public String getSunCure() {
		return sunCure;
	}

	public void setSunCure(String sunCure) {
		this.sunCure = sunCure;
	}


	public String getZs() {
		return zs;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public String getZsDetail() {
		return zsDetail;
	}

	public void setZsDetail(String zsDetail) {
		this.zsDetail = zsDetail;
	}

}
