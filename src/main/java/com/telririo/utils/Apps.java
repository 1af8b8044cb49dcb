/*
 * Plain holder of one row's icon, name and description, written through setters and read by
 * AppsAdapter.
 */
package com.telririo.utils;

/**
 * One recommended app in AppsAct's list.
 */
public class Apps {

	/**
	 * A drawable resource id, as setImageResource expects.
	 */
	private int img;
	private String nameString;
	private String infoString;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getNameString() {
		return nameString;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

	public String getInfoString() {
		return infoString;
	}

	public void setInfoString(String infoString) {
		this.infoString = infoString;
	}
}
