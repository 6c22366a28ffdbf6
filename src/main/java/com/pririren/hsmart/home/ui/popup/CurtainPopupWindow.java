/*
 * Builds the curtain and blind popup: createLayout sizes two SeekArc dials from the screen width
 * and fills a side list with devices of the same room and type, bindViewData places the inherited
 * listFeature onto view tags by numeric feature type, and bindViewEvent sends writes through
 * TNDKTools.ctrlPoint from those tags. Picking another device in the side list swaps deviceId and
 * deviceName, requeries features and rebinds. notifyDataChange stores an incoming reading in the
 * matching feature and posts a message so uiHandler rebinds. dismiss closes the list's cursor, so
 * the adapter must not be used after it.
 */
package com.pririren.hsmart.home.ui.popup;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.model.FeatureStatus;
import com.pririren.hsmart.home.tools.TNDKTools;
import com.pririren.hsmart.home.ui.adapter.DeviceListAdapter;
import com.pririren.hsmart.home.ui.popup.base.AbstractControlPop;
import com.pririren.hsmart.home.ui.view.WindowControl;
import com.triggertrap.seekarc.SeekArc;

public class CurtainPopupWindow extends AbstractControlPop
{
	TextView tvLength;
	TextView tvAngle;
	TextView tvClose;
	TextView tvAngleMin;
	TextView tvDeviceName;
	
	/**
	 * Numeric feature types matched against getFeature_type in bindViewData.
	 */
	final int FEATURE_CURTAIN_ON_OFF = 20;
	final int FEATURE_CURTAIN_STOP = 21;
	final int FEATURE_CURTAIN_ANGLE = 22;
	final int FEATURE_CURTAIN_RANGE = 23;
	
	/** 铝合金百叶窗 SeekArc，开合大小范围调节 */
	SeekArc range;
	/** 铝合金百叶窗 SeekArc，调角 */
	SeekArc angle;
	/**
	 * Carries two keyed tags, R.id.tag_on_off and R.id.tag_stop, read by its item listener.
	 */
	WindowControl windowControl;
	ListView sideListView;
	DeviceListAdapter adapter;
	
	public CurtainPopupWindow(int deviceId, String name, int roomId, int deviceType, Activity activity)
	{
		super(deviceId, name, roomId, deviceType, activity);
	}

	@Override
	public View createLayout()
	{
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_control_blind, null);
		tvLength = (TextView) view.findViewById(R.id.tv_length);
		tvAngle = (TextView) view.findViewById(R.id.tv_angle);
		tvClose = (TextView) view.findViewById(R.id.tv_close);
		tvAngleMin = (TextView) view.findViewById(R.id.tv_angle_min);
		tvDeviceName = (TextView) view.findViewById(R.id.tv_pop_title);
		
		range = (SeekArc) view.findViewById(R.id.seekArc_amplitude);
		WindowManager wm = mActivity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams paramsRange = new RelativeLayout.LayoutParams(width, width);
		paramsRange.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Sizes scale with screen width; for width 1080 the range arc is 1080 square with bottom
		// margin -432, the angle arc is 648 square with margins 216 top and -259 bottom, and the
		// container is 691 high, so both arcs reach below the container.
		paramsRange.setMargins(0, 0, 0, -(int)(width*0.4));
		range.setLayoutParams(paramsRange);
		angle = (SeekArc) view.findViewById(R.id.seekArc_angle);
		RelativeLayout.LayoutParams paramsAngle = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(width*0.6));
		paramsAngle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramsAngle.setMargins(0, (int)(width*0.2), 0, -(int)(width*0.24));
		angle.setLayoutParams(paramsAngle);
		RelativeLayout lay = (RelativeLayout)view.findViewById(R.id.seekArcContainer);
		RelativeLayout.LayoutParams paramsContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(width*0.64));
		lay.setLayoutParams(paramsContainer);
		
		windowControl = (WindowControl) view.findViewById(R.id.window_control);
		
		// 从左侧设备列表中筛选同类型的设备
		sideListView = (ListView) view.findViewById(R.id.lv_device);
		// The device id is aliased to _id because a CursorAdapter requires that column; it is also
		// the id passed to the side list's item click.
		Cursor cursor = DataBaseHelper.getInstance().queryTable("v_smartroom",
						new String[] { "deviceid as _id",
										"devicename",
										"devicetypeid",
										"devicetypename" },
						"roomid=? and devicetypeid =?",
						new String[] {String.valueOf(roomId),String.valueOf(deviceType)});
		adapter = new DeviceListAdapter(mActivity, cursor);
		adapter.setCurrentDeviceId(deviceId);
		sideListView.setAdapter(adapter);
		
		return view;
	}
	
	public void bindViewData()
	{
		// Clearing tags first matters when rebinding for another device, so controls of the
		// earlier device do not stay bound.
		windowControl.setTag(R.id.tag_stop, null);
		windowControl.setTag(R.id.tag_on_off, null);
		range.setTag(null);
		angle.setTag(null);

		for (FeatureStatus fs : listFeature)
		{
			// A later feature of the same type replaces the earlier one on the tag; types outside
			// 20 to 23 are ignored.
			switch (fs.getFeature_type())
			{
			case FEATURE_CURTAIN_ON_OFF:
			{
				windowControl.setTag(R.id.tag_on_off, fs);
			}break;
			case FEATURE_CURTAIN_STOP:
			{
				windowControl.setTag(R.id.tag_stop, fs);
			}break;
			case FEATURE_CURTAIN_ANGLE:
			{
				angle.setTag(fs);
			}break;
			case FEATURE_CURTAIN_RANGE:
			{
				range.setTag(fs);
			}break;
			}
		}

		// 开合大小
		if (range.getTag() != null)
		{
			tvLength.setVisibility(View.VISIBLE);
			tvClose.setVisibility(View.VISIBLE);
			range.setVisibility(View.VISIBLE);
			setProgressFromValue(range);
		}
		else
		{
			tvLength.setVisibility(View.INVISIBLE);
			tvClose.setVisibility(View.INVISIBLE);
			range.setVisibility(View.INVISIBLE);
		}
		// 调角
		if(angle.getTag() != null)
		{
			tvAngle.setVisibility(View.VISIBLE);
			tvAngleMin.setVisibility(View.VISIBLE);
			angle.setVisibility(View.VISIBLE);
			setProgressFromValue(angle);
		}
		else
		{
			tvAngle.setVisibility(View.INVISIBLE);
			tvAngleMin.setVisibility(View.INVISIBLE);
			angle.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Moves the arc to the value of the feature in its tag.
	 */
	private void setProgressFromValue(SeekArc arc)
	{
		FeatureStatus feature = (FeatureStatus) arc.getTag();
		if (!TextUtils.isEmpty(feature.getFeature_value()))
		{
			// The stored value must be integer text, e.g. "45" sets progress 45; text such as
			// "45.0" makes Integer.valueOf throw NumberFormatException.
			arc.setProgress(Integer.valueOf(feature.getFeature_value()));
		}
		else
		{
			arc.setProgress(0);
		}
	}

	@SuppressWarnings("deprecation")
	public void bindViewEvent()
	{
		sideListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// id is the _id column, i.e. the device id, so the adapter can mark the chosen row
				// after notifyDataSetChanged.
				adapter.setCurrentDeviceId((int) id);
				CharSequence deviceName = ((TextView)view.findViewById(R.id.tv_device)).getText();
				refreshDataView((int) id, deviceName);
				adapter.notifyDataSetChanged();
			}
		});
		
		range.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekArc seekArc)
			{
				// Only the final position is written, when the finger lifts, e.g. progress 60
				// sends "60" with length 2.
				int progress = range.getProgress();
				if (range.getTag() != null)
				{
					FeatureStatus fs = (FeatureStatus) range.getTag();
					TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, String.valueOf(progress).length(),
							String.valueOf(progress));
				}
			}
			@Override
			public void onStartTrackingTouch(SeekArc seekArc)
			{
			}
			@Override
			public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser)
			{
			}
		});
		
		angle.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekArc seekArc)
			{
				int progress = angle.getProgress();
				// The angle arc is only visible when bindViewData found a tag for it.
				FeatureStatus fs = (FeatureStatus) angle.getTag();
				TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, String.valueOf(progress).length(),
						String.valueOf(progress));
			}
			
			@Override
			public void onStartTrackingTouch(SeekArc seekArc)
			{
			}
			
			@Override
			public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser)
			{
			}
		});
		
		windowControl.setOnItemClickListener(new WindowControl.OnItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				// Items 1 and 3 both use the on/off feature, writing its minimum and maximum
				// respectively; item 2 writes the stop feature's maximum; other positions and
				// untagged features send nothing.
				switch (position)
				{
				case 1:
				{
					FeatureStatus fs = (FeatureStatus) windowControl.getTag(R.id.tag_on_off);
					
					if (fs != null)
					{
						TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 1,
								String.valueOf(fs.getMin_value()));
					}
				}break;
				case 2:
				{
					FeatureStatus fs = (FeatureStatus) windowControl.getTag(R.id.tag_stop);
					if (fs != null)
					{
						TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 1,
								String.valueOf(fs.getMax_value()));
					}
				}break;
				case 3:
				{
					FeatureStatus fs = (FeatureStatus) windowControl.getTag(R.id.tag_on_off);
					if (fs != null)
					{
						TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 1,
								String.valueOf(fs.getMax_value()));
					}
				}break;
				}
			}
		});
	}

	@Override
	public void notifyDataChange(int deviceId, int pointId, int controlId, int datatype, String reading)
	{
		// Only the first feature with the reported point id is updated; the list is rebound even
		// when none matches.
		for (FeatureStatus fs : listFeature)
		{
			if (fs.getPoint_id() == pointId)
			{
				fs.setFeature_value(reading);
				break;
			}
		}
		// The rebind is posted to uiHandler, so bindViewData runs on the looper of the thread that
		// built this popup, not on the caller's thread.
		uiHandler.sendEmptyMessage(0);
	}
	
	private void refreshDataView(int deviceid, CharSequence deviceName)
	{
		// These inherited fields now name the picked device, so later writes and requeries target
		// it.
		deviceId = deviceid;
		this.deviceName = (String)deviceName;
		tvDeviceName.setText(deviceName);
		
		// The list is emptied before the requery so bindViewData only sees features loaded for the
		// new device.
		listFeature.clear();
		super.queryFeature(deviceid);
		
		bindViewData();
	}
	
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				bindViewData();
				break;
			}
		}
	};

	@Override
	public void dismiss()
	{
		super.dismiss();
		// CursorAdapter.changeCursor closes the previous cursor, releasing the query opened in
		// createLayout.
		adapter.changeCursor(null);
	}
}
