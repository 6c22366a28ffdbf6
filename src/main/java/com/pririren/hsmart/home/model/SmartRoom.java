/*
 * Groups one room's id, name, type and floor with the SmartDevice entries it holds, as plain
 * fields with getters and setters. The nested SmartDevice carries its room's id back in roomId, so
 * a device can be matched to its room without the enclosing list. Nothing is copied:
 * setListSmartDevice stores the very list it is given, so later changes to that list show through
 * getListSmartDevice.
 */
package com.pririren.hsmart.home.model;

import java.util.List;

/**
 * One row of v_smartroom's rooms, with the devices it holds.
 */
public class SmartRoom {
	private int roomID;
	private String roomName;
	private String roomtype;
	private int roomtypeid;
	private String floorName;
	/**
	 * Null until setListSmartDevice is called; a caller reading it first gets null, not an empty
	 * list.
	 */
	private List<SmartDevice> listSmartDevice;

	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomtype(String roomtype) {
		this.roomtype = roomtype;
	}

	public void setRoomtypeid(int roomtypeid) {
		this.roomtypeid = roomtypeid;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public List<SmartDevice> getListSmartDevice() {
		return listSmartDevice;
	}

	public void setListSmartDevice(List<SmartDevice> listSmartDevice) {
		this.listSmartDevice = listSmartDevice;
	}

	/**
	 * One device of a room; the device type id picks its control panel.
	 */
	public static class SmartDevice {
		private int deviceId;
		private String deviceName;
		private int deivceTypeId;
		private String deviceTypeName;
		/**
		 * Repeats the owning SmartRoom's roomID; nothing here keeps the two values in step, so
		 * whoever builds the objects must set both.
		 */
		private int roomId;

		public int getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(int deviceId) {
			this.deviceId = deviceId;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		public int getDeivceTypeId() {
			return deivceTypeId;
		}

		public void setDeivceTypeId(int deivceTypeId) {
			this.deivceTypeId = deivceTypeId;
		}

		public void setDeviceTypeName(String deviceTypeName) {
			this.deviceTypeName = deviceTypeName;
		}

		public int getRoomId() {
			return roomId;
		}

		public void setRoomId(int roomId) {
			this.roomId = roomId;
		}
	}
}
