/*
 * Base for full-screen device control popups. On construction it registers itself as a
 * value-change observer with the NativeCallback singleton and loads the device's controllable
 * logic points from the local database into listFeature. getView builds the content in a fixed
 * order from subclass steps, and changed forwards each point update to the subclass through
 * notifyDataChange. The close button and the outside area both dismiss the popup and unregister
 * it.
 */
package com.pririren.hsmart.home.ui.popup.base;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.business.OnPointValueChangedListener;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.core.NativeCallback;
import com.pririren.hsmart.home.model.FeatureStatus;

import java.util.ArrayList;

public abstract class AbstractControlPop extends PopupWindow implements OnPointValueChangedListener {

	protected Activity mActivity;

	protected String deviceName;

	protected int roomId;

	protected int deviceType;

	protected int deviceId;

	protected ArrayList<FeatureStatus> listFeature;

	public final int WRITE = 1;
	
	public final int READ = 0;

	public final int VALUE_FORMAT_INT32 = 0;
	
	public final int VALUE_FORMAT_FLOAT32 = 2;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AbstractControlPop.this.dismiss();
			NativeCallback.getInstance().removeObserver(
					AbstractControlPop.this);
		}

	};

	public AbstractControlPop(int deviceid, String devicename, int roomid, int devicetype, Activity activity) {
		// Both dimensions are MATCH_PARENT, so the content covers the screen and its pop_out_area
		// acts as the tap-outside region.
		super(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(android.R.style.Animation_InputMethod);
		mActivity = activity;
		deviceName  = devicename;
		roomId = roomid;
		deviceType = devicetype;
		deviceId = deviceid;
		
		//注册值改变监听
		NativeCallback.getInstance().addObserver(this);
		
		//查询该设备的所有可控逻辑点值
		listFeature = new ArrayList<>();
		// This runs inside the constructor chain, so a subclass override of queryFeature would
		// execute before that subclass's field initializers.
		queryFeature(deviceid);
		
	}

	/**
	 * 查询该设备的所有可控逻辑点值
	 */

	public void queryFeature(int deviceid) {
		// Joins each device to its logic points, and each point to its feature types through
		// t_lp_ft, then filters on the device id as a bound parameter; a point linked to several
		// feature types yields one FeatureStatus per type.
		StringBuilder sql = new StringBuilder();

		sql.append("select a.[id] as device_id,a.[deviceName] as device_name,b.[id] as point_id,b.[value] as current_value,d.typeId,");
		sql.append("d.[minVal],d.[maxVal],d.[step],d.[abstractType],d.[typeKey],d.[typeName]");
		sql.append(" from t_device a,t_logic_point b,t_lp_ft c,t_feature_type d where" + "  " + "a.[id]=b.[device]" + " "
				+ "and b.[id]=c.[logicPoint] and c.[featureType]=d.[id]");

		sql.append(" and a.[id]=?");

		Cursor featurePointCursor = DataBaseHelper.getInstance().rawQuery(sql.toString(),
				new String[] {String.valueOf(deviceid)});
		if (featurePointCursor != null) {
			while (featurePointCursor.moveToNext()) {
				FeatureStatus fs = new FeatureStatus();
				// Column indexes follow the select list order, so any change to the SELECT must be
				// mirrored here; a null cursor leaves listFeature empty.
				fs.setDevice_id(featurePointCursor.getInt(0));
				fs.setDevice_name(featurePointCursor.getString(1));
				fs.setPoint_id(featurePointCursor.getInt(2));
				fs.setFeature_value(featurePointCursor.getString(3));
				fs.setFeature_type(featurePointCursor.getInt(4));
				fs.setMin_value(featurePointCursor.getInt(5));
				fs.setMax_value(featurePointCursor.getInt(6));
				fs.setStep(featurePointCursor.getFloat(7));
				fs.setAbstractType(featurePointCursor.getInt(8));
				fs.setTypeKey(featurePointCursor.getString(9));
				fs.setTypeName(featurePointCursor.getString(10));
				
				listFeature.add(fs);
			}
			featurePointCursor.close();
		}
		
	}

	

	public View getView() {
		// commonView runs between createLayout and the subclass binding steps, so every layout
		// must contain tv_pop_title, ib_pop_close and pop_out_area.
		View view = createLayout();
		commonView(view);
		bindViewData();
		bindViewEvent();
		return view;
	}

	public abstract View createLayout();

	public abstract void bindViewData();

	public abstract void bindViewEvent();

	/**
	 * 初始化各个控件
	 * 
	 * @param view
	 */
	private void commonView(View view) {
		
		((TextView) view.findViewById(R.id.tv_pop_title)).setText(deviceName);
		// 为关闭pop绑定监听
		view.findViewById(R.id.ib_pop_close).setOnClickListener(clickListener);
		view.findViewById(R.id.pop_out_area).setOnClickListener(clickListener);
	}

	/**
	 * 状态值改变后的回调方法
	 */
	@Override
	public void changed(int deviceId, int pointId, int requestType, int valueFormat, String value) {

		notifyDataChange(deviceId, pointId, requestType, valueFormat, value);

	}

	public abstract void notifyDataChange(int deviceId, int pointId, int requestType, int valueFormat, String value);

}
