package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's media message. */
public class WXMediaMessage {

	/**
	 * Typed as WXImageObject, not the SDK's IMediaObject, and there is no title or description.
	 */
	public WXImageObject mediaObject;
	public byte[] thumbData;
}
