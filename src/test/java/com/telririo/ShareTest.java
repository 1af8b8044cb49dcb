/*
 * Tests each share route from the drawing screen under Robolectric. capture() first saves the page
 * to Setting.CREATE_IMG_FILE; then a button is clicked and the started intent, dialog, toast or
 * WeChat broadcast is checked. Installed apps are faked through ShadowPackageManager, and
 * connectivity through online(). This lets each route be tried with its target app missing, too
 * old, offline and working. WXApiImpl sends WeChat requests as broadcasts to com.tencent.mm, so
 * wxSent() reads them back from the application's broadcast list.
 */
package com.telririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import com.telririo.android.handwrite_normal.QQShareActivity;
import com.telririo.android.handwrite_normal.R;
import com.telririo.android.handwrite_normal.ShareActivity;
import com.telririo.android.handwrite_normal.ShareToFriends;
import com.telririo.android.handwrite_normal.TuyaActivity;
import com.telririo.android.handwrite_normal.wxapi.WXEntryActivity;
import com.telririo.keep.AccessTokenKeeper;
import com.telririo.utils.Setting;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.List;

public class ShareTest extends AppTest {
	/**
	 * Every share intent and WeChat request checked here must point at this path.
	 */
	static final String PAGE = Setting.CREATE_IMG_FILE;

	static ShadowPackageManager pm() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/**
	 * Registers a package with the given versionCode. A second call for the same package replaces
	 * the first, which the WeChat test uses to upgrade the app.
	 */
	static void install(String pkg, int versionCode) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionCode = versionCode;
		pm().installPackage(p);
	}

	void capture() {
		start();
		// Clicking toleft must leave the page image at PAGE before any share route reads it.
		click(R.id.toleft);
		assertTrue(new File(PAGE).exists());
	}

	/**
	 * Sets the active network, where null means offline, and returns the previous one so the test
	 * can restore it.
	 */
	NetworkInfo online(NetworkInfo n) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(n);
		return was;
	}

	void networkDialog() {
		assertEquals("网络未连接", shadowOf(dialog()).getTitle());
		// -1 is DialogInterface.BUTTON_POSITIVE; accepting must open the system wireless settings.
		answer(-1);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
	}

	/**
	 * Returns the last broadcast addressed to com.tencent.mm, or null when none was sent, so null
	 * proves nothing reached WeChat.
	 */
	Intent wxSent() {
		List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = null;
		for (Intent i : all) {
			if ("com.tencent.mm".equals(i.getPackage())) {
				last = i;
			}
		}
		return last;
	}

	/**
	 * Scene 0 is a chat and 1 the timeline, as in WXSceneSession and WXSceneTimeline. The default
	 * of -1 makes a missing scene fail the check.
	 */
	void assertWx(int scene) {
		Intent i = wxSent();
		assertEquals(scene, i.getIntExtra("wx_scene", -1));
		assertEquals(Setting.SHARE_IMG_FILE, i.getStringExtra("wx_image_path"));
		assertTrue(new File(Setting.SHARE_IMG_FILE).exists());
		assertTrue(i.getByteArrayExtra("wx_thumb").length > 0);
	}

	/**
	 * Sending must toast 分享成功 and close the screen.
	 */
	static void posts(ShareActivity s) {
		s.findViewById(R.id.weibosdk_btnSend).performClick();
		idle();
		assertEquals("分享成功", toast());
		assertTrue(s.isFinishing());
	}

	// Share to friends recommends the download address through a chooser.
	@Test
	public void shareToFriendsSendsDownloadAddress() {
		start();
		click(R.id.tofriends_btn);
		ShareToFriends s = open(ShareToFriends.class, nextStarted());
		// The chooser wraps an ACTION_SEND whose text carries the download address DOWN_URL_6.
		s.findViewById(R.id.moto).performClick();
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Setting.DOWN_URL_6));
	}

	// Note app missing -> install dialog; too old -> upgrade dialog; installed -> share intent.
	@Test
	public void noteAppShareByInstalledState() {
		capture();
		click(R.id.savetobj_btn);
		assertEquals("该设备还没有安装微笔记", shadowOf(dialog()).getTitle());
		// The missing-app dialog must not also start anything.
		assertNull(nextStarted());

		install("com.telririo_vbiji.android", 1);
		// With checkActivities on, starting an intent that nothing resolves throws
		// ActivityNotFoundException instead of being recorded. With version 1 installed and no
		// share receiver, the app shows the upgrade message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.savetobj_btn);
		assertEquals("您手机中的【微笔记】版本过低，是否升级？", shadowOf(dialog()).getMessage());

		// Registering a resolver for the RECEIVESHARENOTEACT action makes the note app count as
		// current, so the click sends the page path as a_path.
		Intent share = new Intent("com.telririo_vbiji.android.RECEIVESHARENOTEACT");
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.telririo_vbiji.android";
		ri.activityInfo.name = "ReceiveShareNoteAct";
		pm().addResolveInfoForIntent(share, ri);
		click(R.id.savetobj_btn);
		Intent sent = nextStarted();
		assertEquals(share.getAction(), sent.getAction());
		assertEquals(PAGE, sent.getStringExtra("a_path"));
	}

	// Sina Weibo: offline network dialog, sign-in keeps the token, ShareActivity posts the page.
	@Test
	public void sinaSignInThenPostsPage() {
		capture();
		// Offline first: the Sina button must show the network dialog. The saved NetworkInfo
		// restores the online state afterwards.
		NetworkInfo net = online(null);
		click(R.id.sina_btn);
		networkDialog();

		online(net);
		click(R.id.sina_btn);
		Intent it = nextStarted();
		assertEquals(ShareActivity.class.getName(), it.getComponent().getClassName());
		// Sign-in must have stored a valid token, and the intent to ShareActivity carries that
		// same token string.
		Oauth2AccessToken kept = AccessTokenKeeper.readAccessToken(activity);
		assertTrue(kept.isSessionValid());
		assertEquals(kept.getToken(), it.getStringExtra("com.weibo.android.accesstoken"));
		ShareActivity s = open(ShareActivity.class, it);
		ImageView iv = s.findViewById(R.id.weibosdk_ivImage);
		// The preview must be decoded from PAGE; Robolectric's shadow bitmap records the path it
		// was created from.
		assertEquals(PAGE, shadowOf(((BitmapDrawable) iv.getDrawable()).getBitmap()).getCreatedFromPath());
		posts(s);
	}

	// Offline, an expired token asks for the network but a valid one opens ShareActivity; a post without the page fails and stays.
	@Test
	public void sinaStoredTokenAndFailedPost() {
		capture();
		// A stored token that expired a second ago counts as no token, so offline the click still
		// asks for the network.
		Oauth2AccessToken t = new Oauth2AccessToken("stored", "3600");
		t.setExpiresTime(System.currentTimeMillis() - 1000);
		AccessTokenKeeper.keepAccessToken(activity, t);
		online(null);
		click(R.id.sina_btn);
		networkDialog();
		// A fresh token with the same value is valid. With it, the click opens ShareActivity even
		// though the network is still off.
		AccessTokenKeeper.keepAccessToken(activity, new Oauth2AccessToken("stored", "3600"));
		click(R.id.sina_btn);
		Intent it = nextStarted();
		assertEquals("stored", it.getStringExtra("com.weibo.android.accesstoken"));
		ShareActivity s = open(ShareActivity.class, it);
		// Deleting the page before sending makes the post fail: the toast starts with 分享失败 and the
		// screen stays open.
		new File(PAGE).delete();
		s.findViewById(R.id.weibosdk_btnSend).performClick();
		idle();
		assertTrue(toast().startsWith("分享失败"));
		assertFalse(s.isFinishing());
	}

	// Tencent Weibo: sign-in stores the token and opens QQShareActivity; signed in it opens directly.
	@Test
	public void tencentSignInThenPosts() {
		capture();
		NetworkInfo net = online(null);
		click(R.id.qq_btn);
		networkDialog();
		online(net);
		click(R.id.qq_btn);
		// Tencent sign-in must leave an ACCESS_TOKEN in the SDK's shared persistence.
		assertFalse(Util.getSharePersistent(activity, "ACCESS_TOKEN").isEmpty());
		Intent it = nextStarted();
		assertEquals(QQShareActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("#手迹Pro#", it.getStringExtra("content"));
		assertEquals(PAGE, it.getStringExtra("pic_url"));
		posts(open(QQShareActivity.class, it));

		// Clicking again while signed in opens QQShareActivity directly, and this intent carries
		// no pic_url.
		click(R.id.qq_btn);
		it = nextStarted();
		assertEquals(QQShareActivity.class.getName(), it.getComponent().getClassName());
		assertNull(it.getStringExtra("pic_url"));
		posts(open(QQShareActivity.class, it));
	}

	// WeChat chat and timeline: offline, missing, too old, and sent.
	@Test
	public void weChatChatAndTimeline() {
		capture();
		NetworkInfo net = online(null);
		click(R.id.weixin_btn);
		networkDialog();
		online(net);

		// With no com.tencent.mm package, both WeChat buttons show the missing-app dialog.
		// Accepting it opens the WeChat home page, and nothing is broadcast.
		click(R.id.weixin_btn);
		assertEquals("该设备还没有安装微信", shadowOf(dialog()).getTitle());
		click(R.id.cercle_btn);
		assertEquals("该设备还没有安装微信", shadowOf(dialog()).getTitle());
		answer(-1);
		assertEquals("http://weixin.qq.com/", nextStarted().getDataString());
		assertNull(wxSent());

		// WXApiImpl reports this versionCode as the supported API level. At 0x21020000 the
		// timeline is refused with a toast and nothing is sent, while a chat share still goes out
		// as scene 0.
		install("com.tencent.mm", 0x21020000);
		click(R.id.cercle_btn);
		assertEquals("抱歉，您的微信版本不支持发送到朋友圈", toast());
		assertNull(wxSent());
		click(R.id.weixin_btn);
		assertWx(0);

		// Reinstalling one version higher, at 0x21020001, lets the timeline share through as scene
		// 1.
		install("com.tencent.mm", 0x21020001);
		click(R.id.cercle_btn);
		assertWx(1);
	}

	/**
	 * Clicks the button and checks it started ACTION_SEND with PAGE as EXTRA_STREAM, returning the
	 * intent for the caller's target checks.
	 */
	Intent sends(int id) {
		click(id);
		Intent i = nextStarted();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals(PAGE, ((Uri) i.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		return i;
	}

	// SMS and mail send the page to the stock composers, else to any sender.
	@Test
	public void smsAndMailSendCapturedPage() throws Exception {
		capture();
		// With activity checking off, the SMS and mail buttons target the stock com.android.mms
		// and com.android.email components.
		assertEquals("com.android.mms", sends(R.id.sms_btn).getComponent().getPackageName());
		assertEquals("com.android.email", sends(R.id.mail_btn).getComponent().getPackageName());

		// With checking on and only other.sender able to take ACTION_SEND of any type, the stock
		// composers do not resolve. Both buttons then fall back to an intent with no component.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName c = new ComponentName("other.sender", "other.sender.Send");
		pm().addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		f.addDataType("*/*");
		f.addCategory(Intent.CATEGORY_DEFAULT);
		pm().addIntentFilterForActivity(c, f);
		assertNull(sends(R.id.sms_btn).getComponent());
		assertNull(sends(R.id.mail_btn).getComponent());
	}

	// A WeChat show-message request opens the plain pad; a get-message one opens it in WeChat mode, whose toggle sends and closes.
	@Test
	public void weChatRequestOpensPadThatSends() {
		// WeChat must be installed at a timeline-capable version because the pad later sends the
		// page through it.
		install("com.tencent.mm", 0x21020001);
		// Request type 4, a show-message request, opens the pad without init_local and leaves
		// Setting.wx false. The entry activity finishes either way.
		WXEntryActivity e = open(WXEntryActivity.class, new Intent().putExtra("wx_req_type", 4));
		assertTrue(e.isFinishing());
		assertFalse(shadowOf(e).getNextStartedActivity().hasExtra("init_local"));
		assertFalse(Setting.wx);
		// Type 3 sets the static Setting.wx and opens TuyaActivity with init_local 1.
		e = open(WXEntryActivity.class, new Intent().putExtra("wx_req_type", 3));
		assertTrue(e.isFinishing());
		assertTrue(Setting.wx);
		Intent it = shadowOf(e).getNextStartedActivity();
		assertEquals(TuyaActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("init_local", 0));

		// In WeChat mode, drawing and pressing toleft sends the page as a chat (scene 0), closes
		// the pad and clears Setting.wx. Because that flag is static, a leftover true would leak
		// into later tests.
		activity = open(TuyaActivity.class, it);
		draw();
		click(R.id.toleft);
		assertWx(0);
		assertTrue(activity.isFinishing());
		assertFalse(Setting.wx);
	}

	// WeChat responses toast the text for their error code and close.
	@Test
	public void weChatResponsesToastByErrorCode() {
		// 0, -2 and -4 are ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED. 7 matches none of them, so
		// it must fall through to errcode_unknown.
		int[] codes = {0, -2, -4, 7};
		int[] texts = {R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown};
		for (int n = 0; n < codes.length; n++) {
			WXEntryActivity e = open(WXEntryActivity.class, new Intent().putExtra("wx_resp_errcode", codes[n]));
			assertEquals(e.getString(texts[n]), toast());
			assertTrue(e.isFinishing());
		}
	}
}
