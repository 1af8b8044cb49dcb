/*
 * Bridges the WeChat SDK and the handwriting screen. onCreate builds the IWXAPI and passes it the
 * launching intent, and onNewIntent does the same for later intents; the SDK then calls back onReq
 * or onResp. Request types 3 and 4 hand the incoming extras to TuyaActivity and close this
 * activity. Responses map the SDK error code to a toast message and also close it.
 */
package com.telririo.android.handwrite_normal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.telririo.android.handwrite_normal.R;
import com.telririo.android.handwrite_normal.TuyaActivity;
import com.telririo.utils.Setting;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private Button gotoBtn, regBtn, launchBtn, checkBtn;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
	public void onReq(BaseReq req) {
        // Only request types 3 and 4 are acted on; any other type is ignored, and this activity is
        // not finished here.
        switch (req.getType()) {

        case 3: // get-message request from WeChat
            goToGetMsg();		
            break;
        case 4: // show-message request from WeChat
            goToShowMsg((ShowMessageFromWX.Req) req);
            break;
        default:
            break;
        }
	}
	/**
	 * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	 */
	public void onResp(BaseResp resp) {

		// Any code other than OK, user-cancel or auth-denied falls through to the unknown-error
		// string.
		int result = 0;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		// The string resource id is passed directly, so the toast looks up the localized text
		// itself.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		
		this.finish();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingact);
        
        MobclickAgent.onError(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // With this as the handler, handleIntent routes the intent to onReq or onResp above.
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // goToGetMsg and goToShowMsg copy extras from getIntent(), so the new intent must be
        // stored first or they would forward the old extras.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private void goToGetMsg() {
    	// A global flag is set only on the get-message path, before TuyaActivity is started.
    	Setting.wx = true;
    	Intent intent = new Intent(this, TuyaActivity.class);
    	intent.putExtras(getIntent());
    	// The init_local extra of 1 is the only difference between this launch and the
    	// show-message launch.
    	intent.putExtra("init_local", 1);
        startActivity(intent);
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
    	Intent intent = new Intent(this, TuyaActivity.class);
    	intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
