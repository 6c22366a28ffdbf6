/*
 * Builds the air-conditioner control popup: createLayout inflates the view and keeps references to
 * its widgets, bindViewData sorts the inherited listFeature into widget tags and shows only the
 * controls that have a feature, and bindViewEvent attaches listeners that read those tags and
 * write values through TNDKTools.ctrlPoint. createLayout must run before either bind method, and
 * bindViewData must run before any listener fires because every listener reads its FeatureStatus
 * from a tag. The currentTemp field is set by bindViewData and then changed in place by the two
 * temperature buttons.
 */
package com.pririren.hsmart.home.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.model.FeatureStatus;
import com.pririren.hsmart.home.tools.TNDKTools;
import com.pririren.hsmart.home.ui.adapter.AirGridAdapter;
import com.pririren.hsmart.home.ui.adapter.AirModeGridAdapter;
import com.pririren.hsmart.home.ui.popup.base.AbstractControlPop;
import com.pririren.hsmart.home.ui.view.ConciseSwitch;

import java.util.ArrayList;

public class AirConditionerPopupWindow extends AbstractControlPop
{
	final String FEATURE_ON_OFF = "AcOnOff";
	final String FEATURE_FAN_SPEED = "AcFanSpeed";
	final String FEATURE_MODE = "AcMode";
	final String FEATURE_TEMPRETRUE = "AcTempretrue";

	GridView gridMode;
	GridView gridSpeed;
	ConciseSwitch power;
	ImageButton ibTempReduce;
	ImageButton ibTempIncrease;
	
	TextView tvCurrentTemp;
	TextView tvMode;
	TextView tvSpeed;
	
	/**
	 * Temperature shown on screen; the plus and minus handlers send this value and keep it, so it
	 * is only reset from the feature when bindViewData runs again.
	 */
	float currentTemp;

	public AirConditionerPopupWindow(int deviceId, String name, int roomId, int deviceType, Activity mActivity)
	{
		super(deviceId, name, roomId, deviceType, mActivity);
	}

	public View createLayout()
	{
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_control_air, null);
		
		gridMode = (GridView) view.findViewById(R.id.gv_model_area);
		gridSpeed = (GridView) view.findViewById(R.id.gv_speed_area);
		power = (ConciseSwitch) view.findViewById(R.id.ib_power);
		
		ibTempIncrease = (ImageButton) view.findViewById(R.id.ib_temp_increase);
		ibTempReduce = (ImageButton) view.findViewById(R.id.ib_temp_reduce);
		
		tvCurrentTemp = (TextView) view.findViewById(R.id.tv_current_temp);
		tvMode = (TextView) view.findViewById(R.id.tv_mode);
		tvSpeed = (TextView) view.findViewById(R.id.tv_speed);
		
		return view;
	}
	
	public void bindViewData()
	{
		// Tags are cleared first so a feature bound earlier does not stay on a control when the
		// new list lacks it; ibTempReduce is not cleared here, but it is always tagged together
		// with ibTempIncrease, whose tag is the one tested below.
		gridMode.setTag(null);
		ArrayList<FeatureStatus> listMode = new ArrayList<FeatureStatus>();
		gridSpeed.setTag(null);
		power.setTag(null);
		ibTempIncrease.setTag(null);
		
		for (FeatureStatus fs : listFeature)
		{
			// indexOf > 0 matches only when the name appears after the first character of the type
			// key, so a key that begins with the name is not matched; when several keys match, the
			// last one wins, except for modes, which are all collected.
			if (fs.getTypeKey().indexOf(FEATURE_FAN_SPEED) > 0)
			{
				gridSpeed.setTag(fs);
			}
			else if (fs.getTypeKey().indexOf(FEATURE_ON_OFF) > 0)
			{
				power.setTag(fs);
			}
			else if (fs.getTypeKey().indexOf(FEATURE_MODE) > 0)
			{
				listMode.add(fs);
			}
			else if (fs.getTypeKey().indexOf(FEATURE_TEMPRETRUE) > 0)
			{
				ibTempIncrease.setTag(fs);
				ibTempReduce.setTag(fs);
			}
		}
		
		if (power.getTag() != null)
		{
			power.setVisibility(View.VISIBLE);
		}
		else
		{
			power.setVisibility(View.INVISIBLE);
		}
		
		// The number of speed labels is chosen from the feature range: min 0 and max 4 give a
		// difference of 4 and five labels; any other difference gives the first three.
		FeatureStatus fsSpeed = (FeatureStatus) gridSpeed.getTag();
		if (fsSpeed != null)
		{
			ArrayList<String> speedTips = new ArrayList<String>();
			speedTips.add("小");
			speedTips.add("中");
			speedTips.add("大");
			if (fsSpeed.getMax_value() - fsSpeed.getMin_value() == 4)
			{
				speedTips.add("高");
				speedTips.add("强");
			}
			AirGridAdapter adapter = new AirGridAdapter(speedTips);
			gridSpeed.setAdapter(adapter);
			tvSpeed.setVisibility(View.VISIBLE);
			gridSpeed.setVisibility(View.VISIBLE);
		}
		else
		{
			tvSpeed.setVisibility(View.GONE);
			gridSpeed.setVisibility(View.GONE);
		}
		
		if(listMode.size() > 0)
		{
			tvMode.setVisibility(View.VISIBLE);
			gridMode.setVisibility(View.VISIBLE);
			AirModeGridAdapter adapter = new AirModeGridAdapter(listMode);
			gridMode.setAdapter(adapter);
		}
		else
		{
			tvMode.setVisibility(View.GONE);
			gridMode.setVisibility(View.GONE);
		}
		
		FeatureStatus fsTemp = (FeatureStatus) ibTempIncrease.getTag();
		if(fsTemp != null)
		{
			ibTempIncrease.setVisibility(View.VISIBLE);
			ibTempReduce.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(fsTemp.getFeature_value()))
			{
				// The stored value must parse as a float, e.g. "26" becomes 26.0 and is shown as
				// "26.0℃".
				currentTemp = Float.parseFloat(fsTemp.getFeature_value());
			}
			else
			{
				// With no stored value the midpoint is used, e.g. min 16 and max 30 give 23.
				currentTemp = (fsTemp.getMin_value() + fsTemp.getMax_value()) / 2;
			}
			tvCurrentTemp.setText(currentTemp + "℃");
		}
		else
		{
			ibTempIncrease.setVisibility(View.INVISIBLE);
			ibTempReduce.setVisibility(View.INVISIBLE);
		}
	}

	public void bindViewEvent()
	{
		power.setCustomClickListener(new ConciseSwitch.CustomClickListener()
		{
			@Override
			public void OnClick(View v)
			{
				FeatureStatus fs = ((FeatureStatus) v.getTag());
				// The switch always writes the feature's minimum value with a length of 1,
				// whatever state it shows.
				TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 1,
						String.valueOf(fs.getMin_value()));
			}
		});
		
		ibTempReduce.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FeatureStatus fs = (FeatureStatus) v.getTag();
				// The bound is checked before the step is applied, so a press at or below the
				// minimum sends nothing.
				if(currentTemp > fs.getMin_value())
				{
					currentTemp = currentTemp - fs.getStep();
					// The length argument is the character count of the text sent, e.g. 25.5 is
					// sent as "25.5" with length 4.
					TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_FLOAT32, String.valueOf(currentTemp).length(), String.valueOf(currentTemp));
					tvCurrentTemp.setText(currentTemp + "℃");
				}
			}
		});
		
		ibTempIncrease.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FeatureStatus fs = (FeatureStatus) v.getTag();
				if(currentTemp < fs.getMax_value())
				{
					currentTemp = currentTemp + fs.getStep();
					TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_FLOAT32, String.valueOf(currentTemp).length(), String.valueOf(currentTemp));
					tvCurrentTemp.setText(currentTemp + "℃");
				}
			}
		});
		
		gridSpeed.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				FeatureStatus fs = (FeatureStatus)gridSpeed.getTag();
				// The grid position itself is written, so the first label sends "0" and the fifth
				// sends "4", regardless of the feature's minimum.
				TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 1,
						String.valueOf(position));
			}
		});
		
		gridMode.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each mode is its own feature; tapping one writes that feature's minimum value,
				// e.g. a minimum of 2 sends "2" with length 1.
				FeatureStatus fs = ((AirModeGridAdapter)gridMode.getAdapter()).getItem(position);
				TNDKTools.ctrlPoint(fs.getPoint_id(), fs.getDevice_id(), WRITE, VALUE_FORMAT_INT32, 
						String.valueOf(fs.getMin_value()).length(),
						String.valueOf(fs.getMin_value()));
			}
		});
	}

	@Override
	public void notifyDataChange(int deviceId, int pointId, int controlId, int datatype, String reading)
	{
		
	}

}
