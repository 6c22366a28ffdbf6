/*
 * Holds one group of rooms together with the first letter that labels the group; it is a plain
 * bean with getters and setters and no checks.
 */
package com.pririren.hsmart.home.model;

import java.util.List;

public class FirstLetterSmartRoom {
	private String firstLetter;// 每组首字母
	private List<SmartRoom> listRooms;// 这个组的所有房间

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public List<SmartRoom> getListRooms() {
		return listRooms;
	}

	public void setListRooms(List<SmartRoom> listRooms) {
		this.listRooms = listRooms;
	}
}
