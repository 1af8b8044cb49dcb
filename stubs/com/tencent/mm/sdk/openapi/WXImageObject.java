package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's image object. */
public class WXImageObject {

	/**
	 * Holds only a path, while the SDK's image object can also carry imageData bytes.
	 */
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
