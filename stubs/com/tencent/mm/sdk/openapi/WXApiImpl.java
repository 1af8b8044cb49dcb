package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK's API object: requests go to the WeChat app as a broadcast,
 * WeChat's calls come back as intent extras.
 */
class WXApiImpl implements IWXAPI {

	private final Context context;
	String appId;

	WXApiImpl(Context context) {
		this.context = context;
	}

	/**
	 * Always returns true here, whereas the SDK's registerApp returns false when WeChat is not
	 * installed.
	 */
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	public int getWXAppSupportAPI() {
		try {
			return context.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public boolean sendReq(BaseReq req) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		Intent intent = new Intent("com.tencent.mm.action.SEND_REQ");
		intent.setPackage("com.tencent.mm");
		intent.putExtra("wx_transaction", req.transaction);
		if (req instanceof SendMessageToWX.Req) {
			SendMessageToWX.Req r = (SendMessageToWX.Req) req;
			intent.putExtra("wx_scene", r.scene);
			intent.putExtra("wx_image_path", r.message.mediaObject.imagePath);
			intent.putExtra("wx_thumb", r.message.thumbData);
		}
		context.sendBroadcast(intent);
		return true;
	}

	/**
	 * Reads only the wx_req_type and wx_resp_errcode extras, unlike the SDK, which decodes
	 * WeChat's own command extras.
	 */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent.hasExtra("wx_req_type")) {
			final int type = intent.getIntExtra("wx_req_type", 0);
			// 4 is a show-message request; any other type (3 = get message) gets a bare request
			handler.onReq(type == 4 ? new ShowMessageFromWX.Req() : new BaseReq() {
				public int getType() {
					return type;
				}
			});
			return true;
		}
		if (intent.hasExtra("wx_resp_errcode")) {
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra("wx_resp_errcode", 0);
			handler.onResp(resp);
			return true;
		}
		return false;
	}
}
