/*
 * A plain holder for a menu entry's caption, icon resource id and id; the fields start as null and
 * 0.
 */
package com.jalrira.mobileEbook;

/**
 * One entry of CustomOptionMenu: a caption, an optional icon and the id its screen dispatches on.
 */
public class CustomMenuItem {
	private String mCaption;
	private int mImageResourceId;
	private int mId;

	public String getCaption() {
		return mCaption;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	public int getImageResourceId() {
		return mImageResourceId;
	}

	public int getId() {
		return mId;
	}

	/**
	 * Screens compare this with R.id values; an item never given an id has 0.
	 */
	public void setId(int id) {
		mId = id;
	}
}
