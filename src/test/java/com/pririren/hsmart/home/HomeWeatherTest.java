/*
 * Drives MainActivity and WebActivity against the feeds AppTestCase points them at and checks what
 * the home screen shows and stores. Weather is located from the location.district and
 * location.city system properties, fetched, kept in WeatherDatabaseHelper and in the PREF_HSMART
 * preferences, and shown; freshness is steered through the UPDATE_TIME preference and
 * ChinaWeather.URL, with port 1 on localhost used where a fetch must fail. The banner tests cover
 * the pager's page count, dots, autoplay, clicks and teardown, and the last test covers the web
 * screen.
 */
package com.pririren.hsmart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.hsmart.home.db.weather.WeatherDatabaseHelper;
import com.pririren.hsmart.home.model.ADBanner;
import com.pririren.hsmart.home.ui.activity.MainActivity;
import com.pririren.hsmart.home.ui.activity.WebActivity;
import com.pririren.hsmart.home.ui.adapter.BannerPagerAdpter;
import com.pririren.hsmart.home.ui.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import pw.mj.lib.weatherlite.core.network.ChinaWeather;

public class HomeWeatherTest extends AppTestCase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int image(MainActivity main, int id) {
        // Gives the resource id the drawable was created from, so icons are compared as R.drawable
        // ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_HSMART", Context.MODE_PRIVATE);
    }

    /**
     * The current temperature gaining text is taken as the sign that weather reached the screen;
     * if waitFor gives up first, the caller's asserts fail instead.
     */
    private static MainActivity openHome() throws InterruptedException {
        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(() -> text(main, R.id.tv_cur_temp).length() > 0);
        return main;
    }

    @Test
    public void homeLocatesFetchesStoresAndShowsTheWeather() throws Exception {
        MainActivity main = openHome();
        // The located district and city are expected stored together, joined by a bar, under
        // DISTRICT_CITY.
        assertEquals("海淀区|北京市", prefs().getString("DISTRICT_CITY", ""));
        assertEquals("6℃", text(main, R.id.tv_cur_temp));
        assertEquals("多云", text(main, R.id.tv_cur_weath));
        // tv_district is expected to show the short city name 北京, not the district 海淀区 given in
        // location.district.
        assertEquals("北京", text(main, R.id.tv_district));
        assertEquals("35%", text(main, R.id.tv_humidity));
        assertEquals("北风", text(main, R.id.tv_wind_direction));
        assertEquals("2级", text(main, R.id.tv_wind_num));
        // Icons are checked by resource id: s01 for the current conditions and w07 for the third
        // day.
        assertEquals(R.drawable.s01, image(main, R.id.iv_CurOverview));
        assertEquals("-3~8℃", text(main, R.id.tv_temp_01));
        assertEquals("晴", text(main, R.id.tv_weather_02));
        assertEquals("小雨", text(main, R.id.tv_weather_03));
        assertEquals(R.drawable.w07, image(main, R.id.iv_day_03));
        // A positive UPDATE_TIME shows the fetch was recorded with its time.
        assertTrue(prefs().getLong("UPDATE_TIME", 0) > 0);
    }

    @Test
    public void freshWeatherIsShownFromTheDatabaseAndStaleWeatherRefreshed() throws Exception {
        openHome();
        // Ten minutes old must count as fresh: with the weather URL pointed at a closed port the
        // screen must still show 6℃ from the database, and UPDATE_TIME must stay exactly as
        // written.
        long fresh = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10);
        prefs().edit().putLong("UPDATE_TIME", fresh).commit();
        ChinaWeather.URL = "http://127.0.0.1:1/data/?";
        MainActivity again = open(MainActivity.class, new Intent());
        assertEquals("6℃", text(again, R.id.tv_cur_temp));
        assertEquals(fresh, prefs().getLong("UPDATE_TIME", 0));

        ChinaWeather.URL = base + "/data/?";
        // Thirty-one minutes old must count as stale, so opening the screen has to fetch again and
        // move UPDATE_TIME forward; together with the ten-minute case this places the cutoff
        // between those two ages.
        long stale = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31);
        prefs().edit().putLong("UPDATE_TIME", stale).commit();
        open(MainActivity.class, new Intent());
        waitFor(() -> prefs().getLong("UPDATE_TIME", 0) != stale);
        assertTrue(prefs().getLong("UPDATE_TIME", 0) > stale);
    }

    @Test
    public void aSecondCityShowsItsOwnWeatherAndAnEmptyNightCodeShowsUnknown() throws Exception {
        openHome();
        // With DISTRICT_CITY removed the next open must take the new location properties, here
        // Shanghai.
        prefs().edit().remove("DISTRICT_CITY").commit();
        System.setProperty("location.district", "浦东新区");
        System.setProperty("location.city", "上海市");
        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(() -> text(main, R.id.tv_district).equals("上海"));
        assertEquals("17℃", text(main, R.id.tv_cur_temp));
        assertEquals("62%", text(main, R.id.tv_humidity));
        // As the test's name says, an empty night code must map to the weather_img_na_s icon,
        // while the stored forecast's second day keeps its day code 02.
        assertEquals(R.drawable.weather_img_na_s, image(main, R.id.iv_CurOverview));
        assertEquals("02", WeatherDatabaseHelper.getInstance(main).queryWeather("上海")
                .getForecastInfo().getForcast().get(1).getWeatherDay());
    }

    @Test
    public void aLocationWithoutDistrictOrCityStoresNothing() throws Exception {
        // With both location properties empty, nothing may be stored and the temperature must stay
        // blank.
        System.setProperty("location.district", "");
        System.setProperty("location.city", "");
        MainActivity main = open(MainActivity.class, new Intent());
        // Idling for one second of looper time also runs posts delayed within that second, so a
        // late store would still be caught.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", prefs().getString("DISTRICT_CITY", ""));
        assertEquals("", text(main, R.id.tv_cur_temp));
    }

    @Test
    public void bannersLoopWithTitlesAndDotsAndOpenTheWebScreen() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager banners = main.findViewById(R.id.vp);
        // The feed is expected to give five pager pages, with dot 2 shown and dot 3 hidden, and to
        // be cached under BANNER_INFO.
        waitFor(() -> banners.getAdapter().getCount() == 5);
        assertTrue(prefs().getString("BANNER_INFO", "").contains("新版情景模式上线"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_dot2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_dot3).getVisibility());
        int first = banners.getCurrentItem();
        // Five seconds of looper time lets the autoplay move the pager on by one; the window is
        // drawn once before the new item and its title are read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        assertEquals(first + 1, banners.getCurrentItem());
        assertEquals("智能网关固件升级说明", text(main, R.id.tv_title));

        // Reads the adapter's private views list through AppTestCase.field; clicking page 2 must
        // start banner.ad.web.action carrying that banner's title and page url.
        List<View> pages = field(banners.getAdapter(), "views");
        pages.get(2).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("banner.ad.web.action", web.getAction());
        // Resolving the action through the package manager checks that WebActivity is the activity
        // registered for it.
        assertEquals(WebActivity.class.getName(),
                main.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        assertEquals("冬季空调节能小贴士", web.getStringExtra("title"));
        assertEquals(base + "/news/page.html", web.getStringExtra("url"));
    }

    @Test
    public void bannersRebuiltWhileShownDropTheOldPagesAndStopWithTheScreen() throws Exception {
        // Built by hand rather than through open so the controller stays at hand for pause, stop
        // and destroy at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ViewPager banners = controller.get().findViewById(R.id.vp);
        waitFor(() -> banners.getAdapter().getCount() == 5);
        BannerPagerAdpter adapter = (BannerPagerAdpter) banners.getAdapter();
        FrameLayout container = new FrameLayout(controller.get());
        // Page 4 is created into a bare container, then the data shrinks to one banner before that
        // page is destroyed; destroyItem must still empty the container although position 4 no
        // longer exists in the new data.
        Object page = adapter.instantiateItem(container, 4);
        adapter.chageData(new ArrayList<>(Collections.singletonList(new ADBanner())));
        adapter.destroyItem(container, 4, page);
        assertEquals(0, container.getChildCount());

        // The home fragment is found by the tag FragmentPagerAdapter gives page 0 of R.id.pager;
        // its bannerHandler must hold a message with what 0 while the screen runs and none after
        // destroy.
        Handler autoplay = field(controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0"), "bannerHandler");
        assertTrue(autoplay.hasMessages(0));
        controller.pause().stop().destroy();
        assertFalse(autoplay.hasMessages(0));
    }

    @Test
    public void webScreenLoadsTheUrlShowsTheTitleAndCloses() throws Exception {
        Intent intent = new Intent("banner.ad.web.action").putExtra("url", base + "/news/page.html").putExtra("title", "资讯");
        // Opened with the same action and extras a banner click sends.
        WebActivity web = open(WebActivity.class, intent);
        WebView view = web.findViewById(R.id.wb_advitisment);
        assertEquals(base + "/news/page.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("资讯", ((TextView) web.findViewById(R.id.tv_action_title)).getText().toString());
        // The loading dialog must show until the WebViewClient reports the page finished; the test
        // calls onPageFinished itself, since Robolectric's WebView loads no page.
        CustomProgressDialog loading = field(web, "loadingDialog");
        assertTrue(loading.isShowing());
        shadowOf(view).getWebViewClient().onPageFinished(view, base + "/news/page.html");
        assertTrue(!loading.isShowing());
        // The back icon must finish the activity.
        web.findViewById(R.id.iv_action_back).performClick();
        assertTrue(web.isFinishing());
    }
}
