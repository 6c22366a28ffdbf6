/*
 * Drives a light-control popup for one device. createLayout inflates the view, sizes two circular
 * sliders from the screen width and lists the room's devices of the same type. bindViewData
 * attaches each entry of the inherited listFeature to a control through view tags and shows only
 * the controls that received one. bindViewEvent turns user actions into TNDKTools.ctrlPoint
 * writes, using the FeatureStatus read back from those tags. Tapping another device in the side
 * list swaps deviceId, re-queries its features and rebinds, so the tags follow the device
 * currently shown.
 */
package com.pririren.hsmart.home.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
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
import com.pririren.hsmart.home.ui.view.ConciseSwitch;
import com.triggertrap.seekarc.SeekArc;

public class LightPopupWindow extends AbstractControlPop{


	/**
	 * Feature type codes checked in bindViewData: 1 routes a feature to the power switch, 2 to the
	 * brightness arc.
	 */
	final int FEATURE_LIGHT_ON_OFF =1;
	final int FEATURE_LIGHT_BRIGHTNESS =2;
	/**
	 * Markers searched for in each feature's type key to route the red, green and blue channels to
	 * the color arc's three tags.
	 */
	final String FEATURE_LIGHTCOLOR_R="LightColor_R";
	final String FEATURE_LIGHTCOLOR_G="LightColor_G";
	final String FEATURE_LIGHTCOLOR_B="LightColor_B";
	
	TextView tvDeviceName;
	TextView tvLightTipLeft,tvLightTipRight,tvColorTipRight,tvColorTipLeft;
	SeekArc light,color;
	ConciseSwitch power;
	ListView sideListView;
	
	DeviceListAdapter adapter;
	
	public LightPopupWindow(int deviceId, String deviceName, int roomId,
			int deviceType, Activity activity) {
		super(deviceId, deviceName, roomId, deviceType, activity);
	}

	@Override
	public View createLayout() {
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_control_light, null);
		
		tvDeviceName =(TextView)view.findViewById(R.id.tv_pop_title);
		tvLightTipRight =(TextView)view.findViewById(R.id.tv_light_tip_right);
		tvLightTipLeft=(TextView)view.findViewById(R.id.tv_light_tip_left);
		tvColorTipRight=(TextView)view.findViewById(R.id.tv_color_tip_right);
		tvColorTipLeft=(TextView)view.findViewById(R.id.tv_color_tip_left);
		
		light=(SeekArc)view.findViewById(R.id.seekArc_light);
		// With width 1080, the brightness arc is 1080x1080 with a -432 bottom margin, and the
		// color arc is 648x648 with a 216 top margin and a -259 bottom margin. Both centers land
		// at (540,540), so the arcs are concentric. Both extend past the 648-tall container's
		// lower edge.
		WindowManager wm = mActivity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(width, width);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp1.setMargins(0, 0, 0, -(int)(width*0.4));
		light.setLayoutParams(lp1);
		color=(SeekArc)view.findViewById(R.id.seekArc_color);
		RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams((int)(width*0.6), (int)(width*0.6));
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp2.setMargins(0, (int)(width*0.2), 0, -(int)(width*0.24));
		color.setLayoutParams(lp2);
		RelativeLayout lay=(RelativeLayout)view.findViewById(R.id.seekArcContainer);
		RelativeLayout.LayoutParams lp3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(width*0.6));
		lay.setLayoutParams(lp3);
		
		power=(ConciseSwitch)view.findViewById(R.id.ib_power);
		
		sideListView = (ListView)view.findViewById(R.id.lv_device);
		// Aliasing deviceid to _id gives the cursor the _id column Android cursor adapters key
		// rows on, so the id passed to onItemClick is the device id.
		Cursor cursor = DataBaseHelper.getInstance().queryTable("v_smartroom",
				new String[] { "deviceid as _id","devicename","devicetypeid","devicetypename" }, "roomid=? and devicetypeid =?",
				new String[] { String.valueOf(roomId) ,String.valueOf(deviceType)});
		adapter = new DeviceListAdapter(mActivity, cursor);
		adapter.setCurrentDeviceId(this.deviceId);
		sideListView.setAdapter(adapter);
		
		return view;
	}

	@Override
	public void bindViewData() {
		// Tags are cleared first so that a feature from the previously shown device does not
		// survive a rebind when the new device lacks it.
		power.setTag(null);
		light.setTag(null);
		color.setTag(R.id.tag_R, null);
		color.setTag(R.id.tag_G,null);
		color.setTag(R.id.tag_B, null);
		
		for (FeatureStatus fs:listFeature) {
			switch(fs.getFeature_type()){
			case FEATURE_LIGHT_ON_OFF:
				power.setTag(fs);
				break;
			case FEATURE_LIGHT_BRIGHTNESS:
				light.setTag(fs);
				break;
			}
			
			
			// Color routing is independent of the type switch above. A key matches only when the
			// marker appears after its first character: "X_LightColor_R" matches, but a key
			// starting with "LightColor_R" gives indexOf 0 and is not routed.
			if(fs.getTypeKey().indexOf(FEATURE_LIGHTCOLOR_R)>0){
				color.setTag(R.id.tag_R, fs);
			}else if(fs.getTypeKey().indexOf(FEATURE_LIGHTCOLOR_G)>0){
				color.setTag(R.id.tag_G,fs);
			}else if(fs.getTypeKey().indexOf(FEATURE_LIGHTCOLOR_B)>0){
				color.setTag(R.id.tag_B, fs);
			}
		}
		
		//开关
		if(power.getTag()!=null){
			// A value of "0" shows the switch off, any other non-empty number shows it on, and an
			// empty value shows it off.
			power.setVisibility(View.VISIBLE);
			FeatureStatus feature=(FeatureStatus)power.getTag();
			if(!TextUtils.isEmpty(feature.getFeature_value())){
				if(Integer.valueOf(feature.getFeature_value())==0){
					power.changeState(false);
					System.out.println("关的");
				}else{
					power.changeState(true);
					System.out.println("开的");
				}
			}else{
				power.changeState(false);
				System.out.println("关的");
			}
		}else{
			power.setVisibility(View.INVISIBLE);
		}
		//亮度
		if(light.getTag()!=null){
			light.setVisibility(View.VISIBLE);
			tvLightTipLeft.setVisibility(View.VISIBLE);
			tvLightTipRight.setVisibility(View.VISIBLE);
		}else{
			light.setVisibility(View.INVISIBLE);
			tvLightTipLeft.setVisibility(View.INVISIBLE);
			tvLightTipRight.setVisibility(View.INVISIBLE);
		}
		//颜色
		if(color.getTag(R.id.tag_R)!=null){
			// The whole color arc is shown or hidden by the red channel's tag alone; green or blue
			// tags without red leave it hidden.
			color.setVisibility(View.VISIBLE);
			tvColorTipLeft.setVisibility(View.VISIBLE);
			tvColorTipRight.setVisibility(View.VISIBLE);
		}else{
			color.setVisibility(View.INVISIBLE);
			tvColorTipLeft.setVisibility(View.INVISIBLE);
			tvColorTipRight.setVisibility(View.INVISIBLE);
		}
	
	}

	@Override
	public void bindViewEvent() {
		sideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The id is the device id from the _id column, and the name is read from the
				// tapped row's view.
				adapter.setCurrentDeviceId((int)id);
				CharSequence deviceName=((TextView)view.findViewById(R.id.tv_device)).getText();
				refreshDataView((int)id,deviceName);
				adapter.notifyDataSetChanged();
			}

		});
		
		power.setCustomClickListener(new ConciseSwitch.CustomClickListener() {
			
			@Override
			public void OnClick(View v) {
				// Toggles by comparing the stored value with the feature's minimum. At the minimum
				// it writes the maximum, otherwise it writes the minimum, and an empty value
				// counts as off and writes the maximum.
				if(v.getTag()!=null){
					FeatureStatus fs=(FeatureStatus)v.getTag();
					if(!TextUtils.isEmpty(fs.getFeature_value())){
						if(fs.getMin_value()==Integer.valueOf(fs.getFeature_value())){
							TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 1, String.valueOf(fs.getMax_value()));
						}else{
							TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 1, String.valueOf(fs.getMin_value()));
						}
					}else{
						TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 1, String.valueOf(fs.getMax_value()));
					}
				}
				
			}
		});

		
		light.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
				// Sends only when the finger lifts, passing the progress text with its character
				// count; progress 75 sends "75" with length 2.
				int progress=seekArc.getProgress();
				if(seekArc.getTag()!=null){
					FeatureStatus fs=(FeatureStatus)seekArc.getTag();
					TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32,String.valueOf(progress).length(),String.valueOf(progress));
				}
			}
			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}
			@Override
			public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
			}
		});
		
		color.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
				// Splits the packed RGB int into 0-255 channels; 0x80FF00 gives r=128, g=255, b=0.
				int value=color.getCurrentColor();
				int r=(value&0xff0000)>>16;
				int g=(value&0xff00)>>8;
				int b=(value&0xff);
				
				//红色
				if(seekArc.getTag(R.id.tag_R)!=null){
					FeatureStatus fs=(FeatureStatus)seekArc.getTag(R.id.tag_R);
					// Scales the channel to the feature's maximum and truncates: r=128 with max
					// 100 gives 50.19, which is sent as "50" with length 2. Channels without a tag
					// are skipped.
					int level=(int) (((double)r/255)*fs.getMax_value());
					TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32,String.valueOf(level).length(),String.valueOf(level));
					System.out.println("发生红色");
				}
				
				if(seekArc.getTag(R.id.tag_G)!=null){
					FeatureStatus fs=(FeatureStatus)seekArc.getTag(R.id.tag_G);
					int level=(int) (((double)g/255)*fs.getMax_value());
					TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32,String.valueOf(level).length(),String.valueOf(level));
					System.out.println("发生绿色");
				}
				
				if(seekArc.getTag(R.id.tag_B)!=null){
					FeatureStatus fs=(FeatureStatus)seekArc.getTag(R.id.tag_B);
					int level=(int) (((double)b/255)*fs.getMax_value());
					TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32,String.valueOf(level).length(),String.valueOf(level));
					System.out.println("发生蓝色");
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}
			
			@Override
			public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
			}
		});
	
	
	}
	
	private void refreshDataView(int deviceId,CharSequence deviceName){
		// The list is emptied before queryFeature, so bindViewData, which re-tags the controls,
		// sees only the new device's features.
		this.deviceId=deviceId;
		this.deviceName = (String)deviceName;
		tvDeviceName.setText(deviceName);
		listFeature.clear();
		super.queryFeature(deviceId);
		bindViewData();
	}

	/**
	 * Point-change notifications are ignored here, so the controls show values as of the last
	 * bindViewData.
	 */
	@Override
	public void notifyDataChange(int deviceId, int pointId, int request_type,
			int valueFormat, String value) {
		
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Gives the adapter a null cursor once the popup closes, detaching the device cursor
		// opened in createLayout.
		adapter.changeCursor(null);
	}

}
