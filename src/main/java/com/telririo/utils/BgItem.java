/*
 * Pairs a background's drawable resource id with whether it is the current choice; BgselectAdapter
 * reads both.
 */
package com.telririo.utils;

/**
 * One background in SelectBGAct's grid.
 */
public class BgItem {

	private int img;
	private boolean select;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
