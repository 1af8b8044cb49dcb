package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's response class. */
public class BaseResp {

	public int errCode;

	/**
	 * Lacks the SDK's other codes, such as ERR_COMM (-1) and ERR_SENT_FAILED (-3).
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
