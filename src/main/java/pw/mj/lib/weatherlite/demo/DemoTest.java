/*
 * Demo activity that builds a WeatherCity from a code string and attaches a listener that logs
 * either the error or the current temperature with both release times. It then starts a ChinaAll
 * request on a new Thread, so onCreate returns without waiting for the result.
 */
package pw.mj.lib.weatherlite.demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import pw.mj.lib.weatherlite.R;
import pw.mj.lib.weatherlite.core.WeatherError;
import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.core.WeatherRequest;
import pw.mj.lib.weatherlite.core.network.ChinaAll;
import pw.mj.lib.weatherlite.entity.Weather;
import pw.mj.lib.weatherlite.entity.WeatherCity;

public class DemoTest extends Activity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        System.out.println("测试");


        WeatherCity city = new WeatherCity("101010100");

        WeatherListener listener = new WeatherListener() {

            @Override
            public void onErrorResponse(WeatherCity city, WeatherError error) {
                Log.e("Mj", "发生错误" + error);
            }

            @Override
            public void onResponse(WeatherCity city, Weather response) {
                // The success path calls getObserveInfo() and getForecastInfo() without null
                // checks, so the response must carry both parts.
                Log.v("Mj", response.getObserveInfo().getTempCurr() + "度");
                Log.v("Mj", response.getObserveInfo().getReleaseTime());
                Log.v("Mj", response.getForecastInfo().getReleaseTime());
            }
        };

        WeatherRequest request = new ChinaAll(city, listener);
        new Thread(request ).start();
    }
}
