/*
 * Holds one forecast's release time and an ordered list of per-day ForecastItem entries, which
 * WeatherJsonParser fills by index.
 */
package pw.mj.lib.weatherlite.entity;

import java.util.ArrayList;
import java.util.List;

public class ForecastInfo {

    private String releaseTime;
    private List<ForecastItem> mForcastList = new ArrayList<ForecastItem>(7);

    /**
     * Inserts at position i and shifts later items right; i must lie between 0 and the current
     * size or ArrayList throws IndexOutOfBoundsException.
     */
    public void addForcast(int i, ForecastItem cast) {
        mForcastList.add(i, cast);
    }



    /**
     * Returns the backing list itself, so a caller's edits change this object.
     */
    public List<ForecastItem> getForcast() {
        return mForcastList;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" releaseTime=" + releaseTime);
        sb.append(" mForcastList=");
        if (mForcastList != null) {
            for (ForecastItem item : mForcastList) {
                sb.append(item.toString());
            }
        }
        return sb.toString();
    }

}
