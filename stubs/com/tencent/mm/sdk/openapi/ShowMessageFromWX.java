package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's show-message request (type 4). */
public class ShowMessageFromWX {

	/**
	 * Req carries no message, unlike the SDK's, which holds the WXMediaMessage to show.
	 */
	public static class Req extends BaseReq {
		public int getType() {
			return 4;
		}
	}
}
