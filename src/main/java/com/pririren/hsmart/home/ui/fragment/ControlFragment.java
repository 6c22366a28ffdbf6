/*
 * Builds a list of rooms and their controllable devices, grouped into sections by first letter,
 * for a pinned-header indexable list. variableCreate finds the list view, creates the shared
 * bucket list and the adapter. variableAssignment fills the buckets from the database through
 * initAllDevices. refreshUI hands the buckets to the adapter. The bucket list must exist before
 * initAllDevices runs, and it only holds rooms once that method has finished.
 */
package com.pririren.hsmart.home.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.Const;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.model.FirstLetterSmartRoom;
import com.pririren.hsmart.home.model.SmartRoom;
import com.pririren.hsmart.home.ui.activity.MainActivity;
import com.pririren.hsmart.home.ui.adapter.SectionedAdapter;
import com.pririren.hsmart.home.ui.fragment.base.MainFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderIndexableListView;

public class ControlFragment extends MainFragment {
	SectionedAdapter deviceAdapter;

	PinnedHeaderIndexableListView listView;
	private MainActivity mMainActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException for any other host activity; the reference is later
		// given to the adapter.
		mMainActivity = (MainActivity) activity;
	}

	@Override
	protected View createLayout(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_control, container, false);
		return rootView;
	}

	/**
	 * After initAllDevices this holds only the non-empty sections, A to Z first and then "#".
	 */
	private ArrayList<FirstLetterSmartRoom> firstLetterSmartRooms;

	@SuppressLint("DefaultLocale")
	private void initAllDevices() {
		// buckets A-Z plus "#" for everything else
		for (int i = 0; i < 27; i++) {
			FirstLetterSmartRoom fSmartRoom = new FirstLetterSmartRoom();
			if (i < 26) {
				// Bucket i holds letter 'A' + i; the lookups below depend on this order.
				fSmartRoom.setFirstLetter(String.valueOf((char) ('A' + i)));
			} else {
				fSmartRoom.setFirstLetter("#");
			}
			List<SmartRoom> fListRoom = new ArrayList<SmartRoom>();
			fSmartRoom.setListRooms(fListRoom);
			firstLetterSmartRooms.add(fSmartRoom);
		}

		// A null cursor skips room loading, so every bucket stays empty and all of them are
		// removed at the end.
		Cursor c = DataBaseHelper.getInstance().queryTable("v_smartroom", new String[] { "roomid", "roomname", "roomtypeid", "roomtypename", "floorname" }, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				SmartRoom sr = new SmartRoom();
				sr.setFloorName(c.getString(4));
				int roomid = c.getInt(0);
				sr.setRoomID(roomid);
				sr.setRoomName(c.getString(1));
				sr.setRoomtype(c.getString(3));
				sr.setRoomtypeid(c.getInt(2));

				List<SmartRoom.SmartDevice> listDevices = new ArrayList<SmartRoom.SmartDevice>();
				// Devices are queried per room, excluding safety, monitoring and panel devices.
				Cursor cursor = DataBaseHelper.getInstance()
						.queryTable("v_smartroom", new String[] { "deviceid", "devicename", "devicetypeid", "devicetypename" },
								"roomid=? and devicetypeid not in(?,?,?)",
								new String[] { String.valueOf(roomid), String.valueOf(Const.DEVICE_TYPE_SAFE), String.valueOf(Const.DEVICE_TYPE_MONITOR), String.valueOf(Const.DEVICE_TYPE_PANEL) });
				// A null cursor still keeps the room, with an empty device list.
				if (cursor != null) {
					while (cursor.moveToNext()) {
						SmartRoom.SmartDevice sd = new SmartRoom.SmartDevice();
						sd.setDeviceId(cursor.getInt(0));
						sd.setDeviceName(cursor.getString(1));
						sd.setDeivceTypeId(cursor.getInt(2));
						sd.setDeviceTypeName(cursor.getString(3));
						sd.setRoomId(roomid);
						listDevices.add(sd);
					}
					cursor.close();
				} else {
					System.out.println("该房间下无任何设备");
				}
				sr.setListSmartDevice(listDevices);
				// 如果出现异常，解析name的第一个char格式不对将报错
				try {
					// Takes the first pinyin reading of the name's first character, and that
					// reading's first letter picks the bucket. For example, a reading starting
					// with 'b' gives 'b' - 'a' = 1, which is bucket "B".
					String[] chars = PinyinHelper.toHanyuPinyinStringArray(sr.getRoomName().charAt(0));
					int letterIndex = chars[0].charAt(0) - 'a';
					firstLetterSmartRooms.get(letterIndex).getListRooms().add(sr);
				} catch (Exception e) {
					// ASCII letters A-Z map to their bucket by offset from 'A'; anything else goes
					// to "#" at index 26.
					char firstChar = sr.getRoomName().toUpperCase().charAt(0);
					if (firstChar >= 'A' && firstChar <= 'Z') {
						int letterIndex = firstChar - 'A';
						firstLetterSmartRooms.get(letterIndex).getListRooms().add(sr);
					} else {
						firstLetterSmartRooms.get(26).getListRooms().add(sr);
					}

				}

			}
			c.close();
		}
		// Empty buckets are dropped only after every room is placed, because removal shifts the
		// positions that the index lookups above rely on.
		Iterator<FirstLetterSmartRoom> sListIterator = firstLetterSmartRooms.iterator();
		while (sListIterator.hasNext()) {
			FirstLetterSmartRoom e = sListIterator.next();
			if (e.getListRooms().size() == 0) {
				sListIterator.remove();
			}
		}

	}

	@Override
	protected void variableCreate() {
		// The view is looked up inside rootView, so the layout from createLayout must already be
		// inflated.
		listView = (PinnedHeaderIndexableListView) rootView.findViewById(R.id.pinnedListView);
		// It must be created here, before variableAssignment, because initAllDevices appends to it
		// without creating it.
		firstLetterSmartRooms = new ArrayList<FirstLetterSmartRoom>();
		deviceAdapter = new SectionedAdapter(mMainActivity);
		listView.setAdapter(deviceAdapter);
		listView.setFastScrollEnabled(true);

	}

	@Override
	protected void variableAssignment() {
		initAllDevices();
	}

	@Override
	protected void refreshUI() {
		// Passes the filtered bucket list itself to the adapter. If initAllDevices has not run
		// yet, the list shown is empty.
		deviceAdapter.chageData(firstLetterSmartRooms);
	}

}
