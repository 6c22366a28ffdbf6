/*
 * Drives the home screen: a weather panel for the device's district, an auto-advancing banner
 * carousel, and buttons that open device-control screens or send one fixed control command.
 * Weather flows from a location fix or the saved DISTRICT_CITY preference into a background
 * weather request. Its result goes into the weather database, and updateInfo then re-reads it on
 * the handler's thread. variableAssignment downloads the banner JSON into the PREF_HSMART
 * preferences and bannerAssignment parses it. mSharedPreferences, bannerList and adapter are
 * assigned in variableCreate, so that hook must run before variableAssignment and refreshUI.
 */
package com.pririren.hsmart.home.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.draroren.lib.locationlite.core.LocationHelper;
import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.db.weather.WeatherDatabaseHelper;
import com.pririren.hsmart.home.model.ADBanner;
import com.pririren.hsmart.home.model.FixedSpeedScroller;
import com.pririren.hsmart.home.tools.TNDKTools;
import com.pririren.hsmart.home.ui.activity.ContorlPanelActivity;
import com.pririren.hsmart.home.ui.activity.GeneralContorlActivity;
import com.pririren.hsmart.home.ui.adapter.BannerPagerAdpter;
import com.pririren.hsmart.home.ui.fragment.base.MainFragment;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pw.mj.devkit.log.MLog;
import pw.mj.devkit.net.HttpLiteRequest;
import pw.mj.lib.weatherlite.core.WeatherError;
import pw.mj.lib.weatherlite.core.WeatherListener;
import pw.mj.lib.weatherlite.core.WeatherRequest;
import pw.mj.lib.weatherlite.core.network.ChinaAll;
import pw.mj.lib.weatherlite.core.network.ChinaObserve;
import pw.mj.lib.weatherlite.db.CityDBHelper;
import pw.mj.lib.weatherlite.entity.ForecastItem;
import pw.mj.lib.weatherlite.entity.ObserveInfo;
import pw.mj.lib.weatherlite.entity.Weather;
import pw.mj.lib.weatherlite.entity.WeatherCity;
import pw.mj.lib.weatherlite.utils.WeatherInfoCast;

public class HomeFragment extends MainFragment {

	protected static final String TAG = HomeFragment.class.getSimpleName();
	/**
	 * Weather cache: the weather listener writes each response here and updateInfo draws only from
	 * it.
	 */
	WeatherDatabaseHelper dbHelper;
	/**
	 * Forecast rows: index 0 is the release day and 1 and 2 the following days; variableCreate
	 * fills each array with exactly three views.
	 */
	TextView[] tvTemp;
	TextView[] tvWeather;
	TextView[] tvDayOfWeek;
	ImageView[] ivDayOverview;
	TextView tvCurtemp;
	TextView tvCurWeather;
	TextView tvLocation;
	TextView tvhumidity;
	TextView tvWindDirection;
	TextView tvWindNum;
	ImageView ivCurOverview;
	SharedPreferences mSharedPreferences;
	/**
	 * One Editor shared by the location and weather listeners; each put is followed by commit.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Created lazily by requestLocation, which registers mLocationListener on it once.
	 */
	LocationHelper mLHelper;
	private ViewPager vpBanner;
	private TextView tv_title;
	BannerPagerAdpter adapter;
	/**
	 * Parsed banners, at most five; pager positions 1 to size map to items 0 to size - 1.
	 */
	private ArrayList<ADBanner> bannerList;
	/**
	 * The five dot views v_dot0 to v_dot4, one per possible banner, shown or hidden by
	 * bannerAssignment.
	 */
	private List<View> listIndicator;
	BannerPagerChangeListener listener;
	/**
	 * Autoplay loop: message 0 moves the pager one page forward with animation.
	 */
	private Handler bannerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if ((HomeFragment.this.bannerList != null)
						&& (HomeFragment.this.bannerList.size() > 0)) {
					// The pager is treated as size + 2 positions. With 3 banners and current item
					// 3, the next index is 4, and BannerPagerChangeListener then jumps from 4 back
					// to 1 without animation.
					int index = (HomeFragment.this.vpBanner.getCurrentItem() + 1)
							% (HomeFragment.this.bannerList.size() + 2);
					HomeFragment.this.vpBanner.setCurrentItem(index, true);
				}
				// Reposts itself every 4 s even while the list is empty, so autoplay starts once
				// banners arrive. The touch listener is what pauses and resumes this loop, and
				// onDestroy ends it.
				HomeFragment.this.bannerHandler.sendEmptyMessageDelayed(0, 4000L);
			}
		}
	};
	/**
	 * Runs on the thread that created the fragment, so a finished weather request redraws the
	 * views there from the saved city and the database.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String districtCity = HomeFragment.this.mSharedPreferences
						.getString("DISTRICT_CITY", "");
				HomeFragment.this.updateInfo(districtCity);
				break;
			}
		}
	};

	/**
	 * Stores the raw banner text under BANNER_INFO for bannerAssignment to parse. A failed
	 * download only prints the trace, and the previously stored text stays.
	 */
	@Override
	protected void variableAssignment() {
		try {
			byte[] response = HttpLiteRequest.urlConnectionGet(Const.BANNER_INFO);
			this.mSharedPreferences.edit().putString("BANNER_INFO", new String(response)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void refreshUI() {
		// Rebuilds bannerList from the stored JSON before the adapter gets it.
		bannerAssignment();
		adapter.chageData(bannerList);
	}

	@Override
	protected View createLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}


	/**
	 * tv_sence_1 sends one fixed control command and lay_main_control opens
	 * GeneralContorlActivity. The other three ids open ContorlPanelActivity with a device type id
	 * and its display name.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_sence_1:
				TNDKTools.ctrlPoint(123, 27, 1, 0, 1, "0");
				break;
			case R.id.lay_main_control:
				Intent intentGeneral = new Intent(HomeFragment.this.getActivity(),
						GeneralContorlActivity.class);
				HomeFragment.this.startActivity(intentGeneral);
				break;
			case R.id.air_main_control:
				Intent intentAir = new Intent(HomeFragment.this.getActivity(),
						ContorlPanelActivity.class);
				intentAir.putExtra("deviceTypeId", Const.DEVICE_TYPE_AIR);
				intentAir.putExtra("deviceTypeName", "空调");
				HomeFragment.this.startActivity(intentAir);
				break;
			case R.id.light_main_control:
				Intent intentLight = new Intent(HomeFragment.this.getActivity(),
						ContorlPanelActivity.class);
				intentLight.putExtra("deviceTypeId", Const.DEVICE_TYPE_LIGHT);
				intentLight.putExtra("deviceTypeName", "灯");
				HomeFragment.this.startActivity(intentLight);
				break;
			case R.id.blind_main_control:
				Intent intentBlind = new Intent(HomeFragment.this.getActivity(),
						ContorlPanelActivity.class);
				intentBlind.putExtra("deviceTypeId", Const.DEVICE_TYPE_BLIND);
				intentBlind.putExtra("deviceTypeName", "窗帘");
				HomeFragment.this.startActivity(intentBlind);
			}
		}
	};

	/**
	 * The first call creates the helper, registers the listener and starts a request. Later calls
	 * restart only a helper that isn't running, so repeated calls add no second listener.
	 */
	private void requestLocation(Context context) {
		if (this.mLHelper == null) {
			this.mLHelper = new LocationHelper(context.getApplicationContext());
			this.mLHelper.registerLocationListener(this.mLocationListener);
			this.mLHelper.requestLocation();
		} else if (!this.mLHelper.isStarted()) {
			this.mLHelper.requestLocation();
		}
	}

	/**
	 * isComplete true builds a ChinaAll request, false a ChinaObserve request; either runs on a
	 * new thread and reports to mWeatherListener.
	 */
	private void requestWeather(String districtCity, boolean isComplete) {
		WeatherCity city = CityDBHelper.pickDistrictCity(districtCity);
		WeatherRequest request;
		if (isComplete) {
			request = new ChinaAll(city, this.mWeatherListener);
		} else {
			request = new ChinaObserve(city, this.mWeatherListener);
		}
		new Thread(request).start();
	}

	/**
	 * Draws from the database row stored under the city's Chinese name, not from the network. The
	 * row must hold a release time and at least three forecast items, since items 0 to 2 are read.
	 */
	private void updateInfo(String districtCity) {
		WeatherCity city = CityDBHelper.pickDistrictCity(districtCity);
		Weather response = this.dbHelper.queryWeather(city.getCity_cn());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		Date date = null;
		try {
			date = sdf.parse(response.getForecastInfo().getReleaseTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean isNight = false;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// A release hour of 18 or later, or before 8, counts as night; 19 gives night and 8 gives
		// day.
		if ((cal.get(Calendar.HOUR_OF_DAY) > 17) || (cal.get(Calendar.HOUR_OF_DAY) < 8)) {
			isNight = true;
		}
		// Item 0 gives the current text and icon: a release hour of 19 selects its night code and
		// night icon, and hour 10 its day code and day icon.
		List<ForecastItem> listF = response.getForecastInfo().getForcast();
		String weather;
		if (isNight) {
			weather = listF.get(0).getWeatherNight();
			this.ivCurOverview.setImageResource(WeatherInfoCast
					.getNightWeatherImgResIdColor(Integer.parseInt(weather),
							getActivity()));
		} else {
			weather = listF.get(0).getWeatherDay();
			this.ivCurOverview.setImageResource(WeatherInfoCast
					.getDayWeatherImgResIdColor(Integer.parseInt(weather),
							getActivity()));
		}
		ObserveInfo ob = response.getObserveInfo();
		SpannableString msp = new SpannableString(ob.getTempCurr() + "℃");
		// The 24dp size covers everything except the trailing ℃.
		msp.setSpan(new AbsoluteSizeSpan(24, true), 0, msp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.tvCurtemp.setText(msp);
		this.tvLocation.setText(city.getCity_cn());
		this.tvCurWeather.setText(WeatherInfoCast.getWeather(weather));
		this.tvhumidity.setText(ob.getHumidity() + "%");
		this.tvWindDirection.setText(WeatherInfoCast.getWind(ob.getWind()));
		this.tvWindNum.setText(ob.getWindSpeed() + "级");
		SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
		// Each row shows night~day temperature and the daytime weather and icon. Its weekday label
		// counts from the release date, not from today.
		for (int i = 0; i < 3; i++) {
			String temp = listF.get(i).tempNight + "~"
					+ listF.get(i).tempDay + "℃";
			this.tvTemp[i].setText(temp);
			this.tvWeather[i].setText(WeatherInfoCast
					.getWeather(listF.get(i).weatherDay));
			this.ivDayOverview[i].setImageResource(WeatherInfoCast
					.getDayWeatherImgResId(
							Integer.valueOf(listF.get(i).weatherDay),
							getActivity()));
			this.tvDayOfWeek[i].setText(dayOfWeekFormat.format(cal.getTime()));
			// Moves the calendar to the next day for the next row.
			cal.add(Calendar.DAY_OF_WEEK, 1);
		}
	}

	private BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation location) {

		}

		// Stops locating after the first fix. If district and city are both empty, only a warning
		// is logged. Otherwise "district|city" is saved as DISTRICT_CITY and a ChinaAll request
		// follows.
		@Override
		public void onReceiveLocation(BDLocation location) {
			HomeFragment.this.mLHelper.stopRequest();
			String district_city = location.getDistrict() + "|"
					+ location.getCity();
			if (TextUtils.isEmpty(location.getDistrict())
					&& TextUtils.isEmpty(location.getCity())) {
				Log.w(HomeFragment.TAG, "实时定位失败");
			} else {
				HomeFragment.this.editor.putString("DISTRICT_CITY",
						district_city);
				HomeFragment.this.editor.commit();
				Log.v(HomeFragment.TAG, "实时定位成功,开始获取城市天气信息:" + district_city);
				HomeFragment.this.requestWeather(district_city, true);
			}
		}

	};
	WeatherListener mWeatherListener = new WeatherListener() {
		@Override
		public void onErrorResponse(WeatherCity city, WeatherError error) {
			Log.w("Mj", "发生错误类型：" + error);
		}

		// Errors are only logged. On success the time is saved as UPDATE_TIME, which
		// variableCreate later compares with now, and the response is stored before mHandler
		// redraws from the database.
		@Override
		public void onResponse(WeatherCity city, Weather response) {
			long lastUpdateTime = System.currentTimeMillis();
			HomeFragment.this.editor.putLong("UPDATE_TIME", lastUpdateTime);
			HomeFragment.this.editor.commit();
			HomeFragment.this.dbHelper.insertOrUpdateData(response);
			HomeFragment.this.mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Refills bannerList from BANNER_INFO with at most the first five news items and shows one dot
	 * per item. A parse error is swallowed, leaving only the items added before it.
	 */
	private void bannerAssignment() {
		this.bannerList.clear();
		String json = this.mSharedPreferences.getString("BANNER_INFO", "");
		try {
			if (json != "") {
				JSONArray jsonArray = new JSONObject(json).getJSONArray("news");
				int i;
				for (i = 0; (i < jsonArray.length()) && i < 5; i++) {
					JSONObject jsonTemp = jsonArray.getJSONObject(i);
					ADBanner adDomain = new ADBanner();
					adDomain.setTopic(jsonTemp.get("title").toString());
					adDomain.setImgUrl(jsonTemp.get("image").toString());
					adDomain.setTargetUrl(jsonTemp.get("url").toString());
					this.bannerList.add(adDomain);
					this.listIndicator.get(i).setVisibility(View.VISIBLE);
				}
				// Hides the dots beyond the array length: 2 items hide dots 2, 3 and 4, while 7
				// items skip this loop.
				for(i = jsonArray.length(); i < 5; i++) {
					this.listIndicator.get(i).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void variableCreate() {
		rootView.findViewById(R.id.tv_sence_1).setOnClickListener(
				this.clickListener);
		rootView.findViewById(R.id.lay_main_control).setOnClickListener(
				this.clickListener);
		rootView.findViewById(R.id.light_main_control).setOnClickListener(
				this.clickListener);
		rootView.findViewById(R.id.air_main_control).setOnClickListener(
				this.clickListener);
		rootView.findViewById(R.id.blind_main_control).setOnClickListener(
				this.clickListener);
		tvCurtemp = ((TextView)rootView.findViewById(R.id.tv_cur_temp));
		tvCurWeather = ((TextView)rootView.findViewById(R.id.tv_cur_weath));
		tvLocation = ((TextView)rootView.findViewById(R.id.tv_district));
		tvhumidity = ((TextView)rootView.findViewById(R.id.tv_humidity));
		tvWindDirection = ((TextView)rootView.findViewById(R.id.tv_wind_direction));
		tvWindNum = ((TextView)rootView.findViewById(R.id.tv_wind_num));
		ivCurOverview = ((ImageView)rootView.findViewById(R.id.iv_CurOverview));
		ivDayOverview = new ImageView[3];
		ivDayOverview[0] = ((ImageView)rootView.findViewById(R.id.iv_day_01));
		ivDayOverview[1] = ((ImageView)rootView.findViewById(R.id.iv_day_02));
		ivDayOverview[2] = ((ImageView)rootView.findViewById(R.id.iv_day_03));
		tvTemp = new TextView[3];
		tvTemp[0] = ((TextView)rootView.findViewById(R.id.tv_temp_01));
		tvTemp[1] = ((TextView)rootView.findViewById(R.id.tv_temp_02));
		tvTemp[2] = ((TextView)rootView.findViewById(R.id.tv_temp_03));
		tvWeather = new TextView[3];
		tvWeather[0] = ((TextView)rootView.findViewById(R.id.tv_weather_01));
		tvWeather[1] = ((TextView)rootView.findViewById(R.id.tv_weather_02));
		tvWeather[2] = ((TextView)rootView.findViewById(R.id.tv_weather_03));
		tvDayOfWeek = new TextView[3];
		tvDayOfWeek[0] = ((TextView)rootView.findViewById(R.id.tv_dayofweek_01));
		tvDayOfWeek[1] = ((TextView)rootView.findViewById(R.id.tv_dayofweek_02));
		tvDayOfWeek[2] = ((TextView)rootView.findViewById(R.id.tv_dayofweek_03));
		this.dbHelper = WeatherDatabaseHelper.getInstance(getActivity());
		this.mSharedPreferences = getActivity().getSharedPreferences("PREF_HSMART", Context.MODE_PRIVATE);
		this.editor = this.mSharedPreferences.edit();
		String districtCity = this.mSharedPreferences.getString("DISTRICT_CITY", "");
		long lastUpdateTime = this.mSharedPreferences.getLong("UPDATE_TIME", 0L);
		// With a saved city and update time, a different day of the month triggers a new location
		// fix. Data older than 30 minutes (1,800,000 ms) triggers ChinaObserve, and newer data is
		// drawn from the cache. For example, an update 40 minutes ago on the same day sends only a
		// ChinaObserve request. A saved city without an update time gets ChinaAll, and no saved
		// city starts locating.
		if (districtCity != ""){
			if(lastUpdateTime != 0){
				Calendar cLast = Calendar.getInstance();
				cLast.setTimeInMillis(lastUpdateTime);
				Calendar cNow = Calendar.getInstance();
				int dayNum = cNow.get(Calendar.DAY_OF_MONTH);
				if(dayNum != cLast.get(Calendar.DAY_OF_MONTH)){
					requestLocation(getActivity());
				}
				if(System.currentTimeMillis() - lastUpdateTime > 30*60*1000){
					requestWeather(districtCity, false);
				}else{
					updateInfo(districtCity);
				}
			}else{
				requestWeather(districtCity, true);
			}
			
		}else {
			requestLocation(getActivity());
		}
		// Must be filled before bannerAssignment, which shows and hides these dots by index.
		this.listIndicator = new ArrayList<>();
		int[] resID = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2,
				R.id.v_dot3, R.id.v_dot4 };
		for (int i = 0; i < resID.length; i++) {
			this.listIndicator.add(rootView.findViewById(resID[i]));
		}
		this.tv_title = ((TextView) rootView.findViewById(R.id.tv_title));
		this.vpBanner = ((ViewPager) rootView.findViewById(R.id.vp));
		this.listener = new BannerPagerChangeListener();
		try{
			// Replaces ViewPager's private mScroller with a FixedSpeedScroller for 650 ms page
			// animations. If the field can't be set, the error is logged and the default scroller
			// stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(vpBanner.getContext(), new AccelerateInterpolator());
			field.set(vpBanner, scroller);
			scroller.setmDuration(650);
		}catch(Exception e){
			MLog.e(TAG, e.getMessage());
		} 
		this.vpBanner.setOnPageChangeListener(this.listener);

		this.bannerList = new ArrayList<>();
		this.adapter = new BannerPagerAdpter(R.drawable.top_banner_android,
				getActivity());
		this.vpBanner.setAdapter(this.adapter);
		this.bannerAssignment();
		this.adapter.chageData(this.bannerList);
		if (this.bannerList.size() > 0) {
			// Position size + 1 makes the listener jump to item 1 and set the first title and
			// focused dot.
			this.listener.onPageScrolled(this.bannerList.size() + 1, 0.0F, 0);
		}
		this.vpBanner.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and MOVE pause autoplay; UP and CANCEL resume it after 4 s. Returning false
				// leaves swiping to the pager.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					if (HomeFragment.this.bannerHandler.hasMessages(0)) {
						HomeFragment.this.bannerHandler.removeMessages(0);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (!HomeFragment.this.bannerHandler.hasMessages(0)) {
						HomeFragment.this.bannerHandler.sendEmptyMessageDelayed(
								0, 4000L);
					}
					break;
				}
				return false;
			}
		});
		// Starts the autoplay loop, whose first advance comes after 4 s.
		this.bannerHandler.sendEmptyMessageDelayed(0, 4000L);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.bannerHandler.removeMessages(0);
	}

	/**
	 * Acts once a scroll settles at offset 0. Position 0 jumps to the last banner and any position
	 * above size jumps to item 1, both without animation; then the title and focused dot follow
	 * position - 1.
	 */
	private class BannerPagerChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (positionOffset == 0.0f){
				if(position < 1) {
					position = HomeFragment.this.bannerList.size();
					HomeFragment.this.vpBanner.setCurrentItem(position, false);
				}else if (position > HomeFragment.this.bannerList.size()) {
					position = 1;
					HomeFragment.this.vpBanner.setCurrentItem(position, false);
				}
				// With an empty list the jump leaves position 0, so this guard keeps get(position
				// - 1) from reading index -1.
				if(position > 0){
					ADBanner adBanner = HomeFragment.this.bannerList.get(position - 1);
					HomeFragment.this.tv_title.setText(adBanner.getTopic());
					for (View view : HomeFragment.this.listIndicator){
						view.setBackgroundResource(R.drawable.shape_dot_normal);
					}
					HomeFragment.this.listIndicator.get(position - 1).setBackgroundResource(R.drawable.shape_dot_focused);
				}
			}
		}

		public void onPageSelected(int position) {}
	}

}
