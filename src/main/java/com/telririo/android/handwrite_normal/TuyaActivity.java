/*
 * Runs the main handwriting screen. A horizontal scroll view holds a menu pane and a writing pane,
 * and a toggle button slides between them. Written glyph bitmaps collect in imageList, and
 * PaintView.position acts as the cursor: the buttons move it, insert blank cells, delete, and
 * break rows, and PaintView redraws from the list after each change. Before saving or sharing, the
 * handler hides the controls, captures the window into Setting.CREATE_IMG_FILE and restores them,
 * and the share buttons then pass that file to mail, SMS, weibo, WX or note activities. Much of
 * the state is static and shared with other classes (Setting, InfoConstants, PaintView.position,
 * saveFlag), so the lifecycle and exit paths reset it.
 */
package com.telririo.android.handwrite_normal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telririo.keep.AccessTokenKeeper;
import com.telririo.ui.CustomDialog;
import com.telririo.ui.MyHorizontalScrollView;
import com.telririo.ui.PaintView;
import com.telririo.ui.PaperView;
import com.telririo.ui.mSeekBar;
import com.telririo.utils.CheckNetwork;
import com.telririo.utils.CheckVersion;
import com.telririo.utils.DownLoadApk;
import com.telririo.utils.InfoConstants;
import com.telririo.utils.Setting;
import com.telririo.utils.SpUtils;
import com.telririo.utils.TestUtils;
import com.telririo.utils.ThirdUtil;
import com.telririo.utils.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every GestureDetector callback below returns false or does nothing, so no gesture is consumed
 * here.
 */
public class TuyaActivity extends Activity implements GestureDetector.OnGestureListener{
	View app;
	View menu;
	int btnWidth;
	/**
	 * Thumbnail width in pixels for WX messages; the height is scaled to keep the aspect ratio, so
	 * an 800x1200 capture gives a 100x150 thumbnail.
	 */
	private static final int THUMB_SIZE = 100;
	boolean menuOut = false;
	/**
	 * Static, so the value outlives this instance; the menu slide, the exit dialog and the WX flow
	 * all set it back to false.
	 */
	public static boolean saveFlag = false;//是否保存图片
	SsoHandler mSsoHandler;
	/**
	 * Static; AuthDialogListener assigns it after the SSO login completes.
	 */
	public static Oauth2AccessToken accessToken;
	private IWXAPI api;
	/**
	 * Compared against the installed WX app's supported API level in checkIsCanSendToWeixin to
	 * decide whether timeline sharing is offered.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private Weibo mWeibo;
	ProgressDialog pd = null;
 
	private PaintView paintView = null;
	/**
	 * One entry per grid cell, in reading order. A null entry is a blank cell (a space or row
	 * padding). PaintView.position is the insertion cursor, ranging from 0 to size().
	 */
	public ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
    /**
     * Grid capacity, allowCountForOneRow * maxCount. It is recomputed when the row width changes
     * and read later by that dialog's confirm callback.
     */
    int allCount = 0;//全部格子总数
	private Button backBtn = null;						//返回
	private Button saveBtn = null;						//保存
	private Button clearBtn = null;						//清屏
	private Button aboutBtn = null;						//设置
	private Button goBackBtn = null;					//返回
	private Button appBtn = null;						//应用推荐
	private Button selectbgBtn = null;					//主题	
	private Button shareBtn = null;						//分享给好友
	private Button tobj = null;							// 分享到微笔记
	private Button tosina = null;						//分享到新浪微博
	private Button toqq = null;							//分享到腾讯微博
	private Button toweixin = null;						//分享到微信
	private Button tocercle = null;						//分享到朋友圈
	private Button sms = null;							//分享到短信
	private Button mail = null;							//分享到邮件
	private CheckNetwork online = null;
	private Button toLeftBtn = null;
	private Button miBtn = null;
	private Button leftBtn = null;
	private Button rightBtn = null;
	private Button delBtn = null;
	private Button enterBtn = null;
	private ImageView newbg = null;
	private Button feedbackBtn = null;					//意见反馈
	public ImageView bgTv = null;
	public  TextView bgTv2 = null;
	public MyHorizontalScrollView view = null;
	/**
	 * Preference file "bg", holding the background index ("bgselect"), the seen-new-background
	 * flag ("newbg") and the shortcut flag ("kuaijie").
	 */
	SharedPreferences msPreferences = null;
	/**
	 * Message 10 records "kuaijie" before requesting the shortcut, so later launches skip the
	 * request even when hasShortcut cannot see it.
	 */
	Handler shortcutHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				SharedPreferences.Editor editor = msPreferences.edit();
				editor.putBoolean("kuaijie", true);
				editor.commit();
				addShortcut(TuyaActivity.this);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Capture routine. Every message hides the controls, writes a screenshot through savePic and
	 * shows them again. what == 99 also re-shows the paper view and saves to the album. Outside WX
	 * mode, what == 1 saves locally and rescans media. In WX mode the capture is sent to a chat
	 * and the activity finishes.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			toLeftBtn.setVisibility(View.INVISIBLE);
			leftBtn.setVisibility(View.INVISIBLE);
			miBtn.setVisibility(View.INVISIBLE);
			rightBtn.setVisibility(View.INVISIBLE);
			delBtn.setVisibility(View.INVISIBLE);
			enterBtn.setVisibility(View.INVISIBLE);
			// The grid overlay's visibility is remembered so the user's on/off choice is restored,
			// rather than forced visible, after the capture.
			int tempState = bgTv.getVisibility();
			bgTv.setVisibility(View.INVISIBLE);
			paperView.setVisibility(View.GONE);
			// PaintView.curIsShow is false only while savePic runs and is set back to true
			// straight afterwards.
			PaintView.curIsShow = false;
			// Runs synchronously; the visibility changes above are already applied when the
			// drawing cache is built inside savePic.
			savePic();
			PaintView.curIsShow = true;
			// The toggle button gets the menu-side background only outside WX mode and for codes
			// other than 99.
			if(!Setting.wx && msg.what != 99){
				toLeftBtn.setBackgroundResource(R.drawable.btn_wn6_action);
			}
			toLeftBtn.setVisibility(View.VISIBLE);
			leftBtn.setVisibility(View.VISIBLE);
			miBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			delBtn.setVisibility(View.VISIBLE);
			enterBtn.setVisibility(View.VISIBLE);
			bgTv.setVisibility(tempState);
			if(msg.what == 99){
				paperView.setVisibility(View.VISIBLE);
				saveAll();
			}
			if(!Setting.wx){
				if(msg.what != 99){
					// Scrolls back to x = 0, which shows the menu pane; code 99 stays on the
					// current pane.
					scrollView.smoothScrollTo(0, 0);
				}
				// false records that the menu pane is showing; ClickListenerForScrolling reads
				// this flag to decide what the next tap does.
				InfoConstants.orientation = false;
				if(msg.what == 1){
					TestUtils.saveImageToLocal(TuyaActivity.this);
					updateablum();
				}
			}else{
				// WX mode is one-shot: send the capture as a chat message (scene 0), reset the
				// flags, clear the canvas and close, returning to the caller.
				sendToWeixin(0);
				Setting.wx = false;
				saveFlag = false;
				clearHw();
				finish();
			}
		}
	};
	
	/**
	 * Kept as fields so onDestroy can recycle them after a WX send.
	 */
	private Bitmap bmp = null;
	private Bitmap thumbBmp = null;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //统计时长
		if(Setting.wx)
			toLeftBtn.setBackgroundResource(R.drawable.back_weixin);
		if (Setting.setBg) {
			// Scrolling by the menu's measured width brings the writing pane fully into view.
			int menuWidth = menu.getMeasuredWidth();
			saveFlag = false;
			paperView.setVisibility(View.VISIBLE);
			scrollView.smoothScrollTo(menuWidth, 0);
			InfoConstants.orientation = true;
			toLeftBtn.setBackgroundResource(R.drawable.btn_wn1_action);
			Setting.setBg = false;
		}else {
			if(!Setting.firstry){
				scrollView.smoothScrollTo(0, 0);
				InfoConstants.orientation = false;
				Setting.firstry = true;
			}
		}
		
		// Index 8 (bg9) is used until the user picks a background.
		Setting.whichBg = msPreferences.getInt("bgselect", 8);
		switch (Setting.whichBg) {
		case 0:
			view.setBackgroundResource(R.drawable.bg1);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.bg2);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.bg3);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.bg4);
			break;
		case 4:
			view.setBackgroundResource(R.drawable.bg5);
			break;
		case 5:
			view.setBackgroundResource(R.drawable.bg6);
			break;
		case 6:
			view.setBackgroundResource(R.drawable.bg7);
			break;
		case 7:
			view.setBackgroundResource(R.drawable.bg8);
			break;
		case 8:
			view.setBackgroundResource(R.drawable.bg9);
			break;
		case 9:
			view.setBackgroundResource(R.drawable.bg10);
			break;
		case 10:
			view.setBackgroundResource(R.drawable.bg11);
			break;
		case 11:
			view.setBackgroundResource(R.drawable.bg12);
			break;

		default:
			break;
		}
		// Background 0 gets paint colour 1; every other background gets paint colour 0.
		if (Setting.whichBg != 0) {
			paintView.setPaintColor(0);
		}else {
			paintView.setPaintColor(1);
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this); //统计时长
	}
	
	/**
	 * Creates the temp image folder, then stores the screen size and density in Setting. The
	 * density picks the default brush: for example 2.0 gives "200pt" with min 40 and scale 30. The
	 * 1.5 branch matches only exactly 1.5, so any other density below 2.0 falls to the "55pt"
	 * defaults.
	 */
	private void setDisplaySize(){
		File file = new File(Setting.TEMP_IMG_PATH_FOLDER);
		if (!file.exists()) {
			file.mkdirs();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Setting.disW = dm.widthPixels;
		Setting.disH = dm.heightPixels;
		Setting.disD = dm.density;
		if (Setting.disD >= 3.0f) {
			InfoConstants.brushSize = "280pt";
			InfoConstants.minBrushSize = 80;
			InfoConstants.progressScale = 40;
		}else if (Setting.disD >= 2.0f) {
			InfoConstants.brushSize = "200pt";
			InfoConstants.minBrushSize = 40;
			InfoConstants.progressScale = 30;
		}else if(Setting.disD == 1.5f){
			InfoConstants.brushSize = "120pt";
			InfoConstants.minBrushSize = 10;
			InfoConstants.progressScale = 20;
		}else {
			InfoConstants.brushSize = "55pt";
			InfoConstants.minBrushSize = 5;
			InfoConstants.progressScale = 10;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断SDCAR
		if(!hasSdcard()){
			this.finish();
			Toast.makeText(this, "请插入SD卡后使用手迹Pro", 1000).show();
		}
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.redirect.example");
		// Registering the app ID here is what lets the later api.sendReq and getWXAppSupportAPI
		// calls work.
		api = WXAPIFactory.createWXAPI(this, Setting.APP_ID);
		api.registerApp(Setting.APP_ID);
		online = new CheckNetwork(this);
		setDisplaySize();
		msPreferences = getSharedPreferences("bg", MODE_PRIVATE);
		pd = new ProgressDialog(this);
		LayoutInflater inflater = LayoutInflater.from(this);

		// The scroll view is the whole content view; the menu and app panes are inflated
		// separately and handed to initViews below.
		scrollView = (MyHorizontalScrollView) inflater.inflate(
				R.layout.horz_scroll_with_list_menu, null);
		setContentView(scrollView);

		menu = inflater.inflate(R.layout.horz_scroll_menu, null);
		app = inflater.inflate(R.layout.horz_scroll_app, null);
		ViewGroup tabBar = (ViewGroup)app.findViewById(R.id.tabBar);

		backBtn = (Button) menu.findViewById(R.id.back_btn);
		saveBtn = (Button) menu.findViewById(R.id.share_btn);
		newbg = (ImageView) menu.findViewById(R.id.newbg);
		// Once the background picker has been opened, "newbg" is true and the badge stays hidden.
		if(msPreferences.getBoolean("newbg", false)){
			newbg.setVisibility(View.GONE);
		}else {
			newbg.setVisibility(View.VISIBLE);
		}
		view = (MyHorizontalScrollView) scrollView
				.findViewById(R.id.bg);
		clearBtn = (Button) menu.findViewById(R.id.clear_btn);
		aboutBtn = (Button) menu.findViewById(R.id.about_btn);
		appBtn = (Button) menu.findViewById(R.id.apps_btn);
		selectbgBtn = (Button) menu.findViewById(R.id.selectbg_btn);
		shareBtn = (Button) menu.findViewById(R.id.tofriends_btn);
		tobj = (Button) menu.findViewById(R.id.savetobj_btn);
		tosina = (Button) menu.findViewById(R.id.sina_btn);
		toqq = (Button) menu.findViewById(R.id.qq_btn);
		toweixin = (Button) menu.findViewById(R.id.weixin_btn);
		tocercle = (Button) menu.findViewById(R.id.cercle_btn);
		sms = (Button)menu.findViewById(R.id.sms_btn);
		mail = (Button)menu.findViewById(R.id.mail_btn);
		leftBtn = (Button) app.findViewById(R.id.wn_btn2);
		miBtn = (Button) app.findViewById(R.id.mi_btn);
		rightBtn = (Button) app.findViewById(R.id.wn_btn3);
		delBtn = (Button) app.findViewById(R.id.wn_btn5);
		enterBtn = (Button) app.findViewById(R.id.wn_btn4);
		feedbackBtn = (Button)menu.findViewById(R.id.feedback_btn);
		bgTv = (ImageView) app.findViewById(R.id.bg_tv);
		bgTv2 = (TextView) app.findViewById(R.id.bg_tv2);
		// Default brush type; initLeftSetting overwrites it from the stored preference.
		InfoConstants.paintType = 1;
		

		toLeftBtn = (Button) tabBar.findViewById(R.id.toleft);
		toLeftBtn.setOnClickListener(new ClickListenerForScrolling(this,
				scrollView, menu, toLeftBtn));

		// Index 0 is the menu and index 1 the writing pane. Starting at index 1 shows the writing
		// pane first, and SizeCallbackForMenu narrows only index 0.
		View[] children = new View[]{menu, app};
		int scrollToViewIdx = 1;
		scrollView.initViews(children, scrollToViewIdx,
				new SizeCallbackForMenu(toLeftBtn));

		paintView = (PaintView) app.findViewById(R.id.view);
		paperView = (PaperView)app.findViewById(R.id.tuya);
		paperView.setPointSize(InfoConstants.brushSize);
		regisiterListener();
		
		// The shortcut is requested only when the launcher query finds none and the "kuaijie" flag
		// has not been set.
		if(!hasShortcut(this)){
			if(!msPreferences.getBoolean("kuaijie", false)){
				shortcutHandler.sendEmptyMessage(10);
			}
		} 
		
		// Only the day of the month is stored. Launching on the 5th, then next on the 5th of a
		// later month, skips the version check.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if(SpUtils.getVDay() != day){
			CheckVersion checkVersion = new CheckVersion(this,true);
			checkVersion.versionCheck();
			SpUtils.setVDay(day);
		}
		// Needs menu, paintView and paperView, all assigned above.
		initLeftSetting();
	}
	
	/**
	 * Registers an auth listener with AuthHelper, then starts auth. When the client is missing or
	 * mismatched, the listener falls back to the Authorize activity. On success it persists the
	 * token fields and opens QQShareActivity with the captured image path.
	 */
	private void auth(long appid, final String app_secket) {
		// The application context is captured for the persistence calls made later in the
		// callback.
		final Context context = this.getApplicationContext();
		AuthHelper.register(this, appid, app_secket, new OnAuthListener() {
			
			@Override
			public void onWeiBoNotInstalled() {
				Toast.makeText(TuyaActivity.this, "onWeiBoNotInstalled", 1000).show();
				Intent i = new Intent(TuyaActivity.this,
						Authorize.class);
				startActivity(i);
			}

			@Override
			public void onWeiboVersionMisMatch() {
				Toast.makeText(TuyaActivity.this, "onWeiboVersionMisMatch", 1000).show();
				Intent i = new Intent(TuyaActivity.this,
						Authorize.class);
				TuyaActivity.this.startActivity(i);
			}

			@Override
			public void onAuthFail(int result, String err) {
				Toast.makeText(TuyaActivity.this, "result : " + result, 1000).show();
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				
				Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				// No refresh token comes from this flow, so an empty one is stored.
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
				// Authorization time is stored in seconds, not milliseconds.
				Util.saveSharePersistent(context, "AUTHORIZETIME",String.valueOf(System.currentTimeMillis()/1000l));
			    Intent i = new Intent(TuyaActivity.this,
						QQShareActivity.class);
			    Bundle bundle = new Bundle();
			    bundle.putString("content", "#手迹Pro#");
			    bundle.putString("pic_url", Setting.CREATE_IMG_FILE);
			    i.putExtras(bundle);
				TuyaActivity.this.startActivity(i);
			}
		});
		AuthHelper.auth(this, "");
		
	}



	/**
	 * Wires every button on both panes. The share buttons read the last capture at
	 * Setting.CREATE_IMG_FILE; the editing buttons change imageList and PaintView.position and
	 * then redraw.
	 */
	private void regisiterListener() {
	   toqq.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(online.online()){
				// An empty stored ACCESS_TOKEN means this share target has never been authorized,
				// so auth runs first.
				if(Util.getSharePersistent(TuyaActivity.this, "ACCESS_TOKEN").equals("")){
					long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
					String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");
					auth(appid, app_secket);
				}else{
				    Intent i = new Intent(TuyaActivity.this,QQShareActivity.class);
				    startActivity(i);
				}
			}else{
				setNetworks();
			}
		}
	});
		
	   tobj.setOnClickListener(new View.OnClickListener() {
		
		
		@Override
		public void onClick(View v) {
		 	// 分享微笔记
			MobclickAgent.onEvent(TuyaActivity.this, "SaveToNote");
			// If the note app is absent, a download prompt is shown. Otherwise an implicit intent
			// with the image path is sent, and a failure to start it is treated as an outdated
			// install.
			if(!Utils.checkNoteApp(TuyaActivity.this)){
				new AlertDialog.Builder(TuyaActivity.this)
				.setTitle("该设备还没有安装微笔记")
				.setMessage("现在就去安装，体验随心记录、随时同步的移动办公乐趣吧")
				.setPositiveButton("下载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								new DownLoadApk(TuyaActivity.this)
								.downApp(2);
								MobclickAgent.onEvent(TuyaActivity.this, "DownloadNote"); //统计下载微笔记的次数
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.create().show();
			}else{
				MobclickAgent.onEvent(TuyaActivity.this, "SwitchToNote"); //中心页统计
				Intent intent = new Intent();
				intent.setAction("com.telririo_vbiji.android.RECEIVESHARENOTEACT");
				intent.putExtra("a_path", Setting.CREATE_IMG_FILE);
				// startActivity throws when no installed activity handles the action, which leads
				// to the upgrade prompt.
				try{
					startActivity(intent);
				}catch(Exception e){
					new AlertDialog.Builder(TuyaActivity.this)
					.setTitle("温馨提示")
					.setMessage("您手机中的【微笔记】版本过低，是否升级？")
					.setPositiveButton("升级",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									new DownLoadApk(TuyaActivity.this)
									.downApp(2);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.create().show();
				}	
			}
		}
	});
		
		tosina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TuyaActivity.this, "ShareToWeibo");
				
				 Oauth2AccessToken accessToken = AccessTokenKeeper
							.readAccessToken(TuyaActivity.this);
						// A stored, non-empty, still-valid token goes straight to ShareActivity
						// without a network check. Otherwise SSO login starts if online, or the
						// network dialog is shown.
						if((accessToken.getToken() != null) && !accessToken.getToken().equals("") && accessToken.isSessionValid()){
							Intent it = new Intent(TuyaActivity.this, ShareActivity.class);
							it.putExtra("com.weibo.android.accesstoken", accessToken.getToken());
							it.putExtra("com.weibo.android.token.expires", accessToken.getExpiresTime());
							startActivity(it);
					    }else if(online.online()){
						  mSsoHandler =new SsoHandler(TuyaActivity.this, mWeibo);
						  // The handler is kept in mSsoHandler so onActivityResult can forward the
						  // login result to it.
						  mSsoHandler.authorize(new AuthDialogListener());
				    }else{
				    	setNetworks();
				    }
			}
		});
		
		toweixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TuyaActivity.this, "ShareToWechat");
				// Checks the network first, then whether the client is installed, and only then
				// sends as a chat message (scene 0).
				if(online.online()){
					if(!Utils.checkwx(TuyaActivity.this)){
						new AlertDialog.Builder(TuyaActivity.this)
						.setTitle("该设备还没有安装微信")
						.setMessage("您还没有安装微信，无法使用此功能。现在就去安装微信，把您喜欢的作品分享给好友。")
						.setPositiveButton("下载",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent webintentIntent = new Intent(
												Intent.ACTION_VIEW, Uri
												.parse("http://weixin.qq.com/"));
										startActivity(webintentIntent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								})
						.create().show();
					}else {
						sendToWeixin(0);
					}
				}
			else {
				setNetworks();
			}
			}
		});
		
		tocercle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TuyaActivity.this, "ShareToCircle");
				if(online.online()){
					if(!Utils.checkwx(TuyaActivity.this)){
						new AlertDialog.Builder(TuyaActivity.this)
						.setTitle("该设备还没有安装微信")
						.setMessage("您还没有安装微信，无法使用此功能。现在就去安装微信，把您喜欢的作品分享给好友。")
						.setPositiveButton("下载",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent webintentIntent = new Intent(
												Intent.ACTION_VIEW, Uri
												.parse("http://weixin.qq.com/"));
										startActivity(webintentIntent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								})
						.create().show();
					}else if (!checkIsCanSendToWeixin()) {
						Toast.makeText(TuyaActivity.this, "抱歉，您的微信版本不支持发送到朋友圈", Toast.LENGTH_LONG).show();
					}else {
						sendToWeixin(1);
					}
				}
			else {
				setNetworks();
			}
			}
		});
		
		sms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TuyaActivity.this, "ShareByMessage");
				smsShare();
			}
		});
		
		mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TuyaActivity.this, "ShareByMail");
				mailShare();
			}
		});
		
		
		// Only shows a toast and logs the time.
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showToast("返回");
				System.out.println("系统时间->" + System.currentTimeMillis());
			}
		});
		// Hides the new-background badge and persists that, so it stays hidden on later launches.
		selectbgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newbg.setVisibility(View.GONE);
				startActivity(new Intent(TuyaActivity.this, SelectBGAct.class));
				SharedPreferences.Editor editor =msPreferences.edit();
				editor.putBoolean("newbg", true);
				editor.commit();
			}
		});
		
       appBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(TuyaActivity.this,AppsAct.class));
		}
	});

		 saveBtn.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View arg0) {
			 MobclickAgent.onEvent(TuyaActivity.this, "SaveToAlbum");
			 TestUtils.saveImageToLocal(TuyaActivity.this);
			 // The media-mounted broadcast makes the gallery rescan external storage so the new
			 // image shows up.
			 sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
		     Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		 }
		 });
		clearBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				 new AlertDialog.Builder(TuyaActivity.this)
				 .setTitle("温馨提示").setMessage("是否清空手写内容？")
				 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int
				 whichButton) {
					 clearHw();
				 }
				 })
				 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int
				 whichButton) {

				 }
				 })
				 .create().show();
			}
		});
		aboutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MobclickAgent.onEvent(TuyaActivity.this, "Settings");
				startActivity(new Intent(TuyaActivity.this, SettingAct.class));
			}
		});
		

		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(TuyaActivity.this, ShareToFriends.class));
			}
		});
		

		bgTv2.setOnClickListener(new ClickListenerForScrolling(this,
				scrollView, menu, toLeftBtn));
		miBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(TuyaActivity.this, "Gird");
				// Toggles the grid overlay between visible and invisible.
				if(bgTv.getVisibility() == View.INVISIBLE) bgTv.setVisibility(View.VISIBLE);
				else bgTv.setVisibility(View.INVISIBLE);
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(TuyaActivity.this, "Right");
				// A blank is inserted only when the cursor is at the end of the list; in the
				// middle it just moves right. With capacity 20, size 20 and position 20 the move
				// is refused; at position 10 it moves to 11.
				if((imageList.size() + 1 > PaintView.maxCount*PaintView.allowCountForOneRow)&&(imageList.size() <= PaintView.position)){
					Toast.makeText(TuyaActivity.this,"超出最大输入", 100).show();
				}else {
				    if (imageList.size() <= PaintView.position) {
				    	imageList.add(PaintView.position,null);
					}
					PaintView.position++;
					paintView.refreshCanvas(imageList);
				}
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(TuyaActivity.this, "Life");
				// No-op at position 0; the no-argument refreshCanvas overload is used here.
				if(PaintView.position > 0){
					PaintView.position--;
					paintView.refreshCanvas();
				}
			}
		});
		
		delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(TuyaActivity.this, "Delete");
				// Acts as backspace: removes the cell before the cursor. At position 3, index 2 is
				// recycled and removed, and position becomes 2.
				if(PaintView.position > 0){
						Bitmap bitmap = imageList.get(PaintView.position - 1);
						if(bitmap != null && !bitmap.isRecycled()){
							bitmap.recycle();
							System.gc();
						}
						imageList.remove(PaintView.position - 1);
						PaintView.position--;
						paintView.refreshCanvas(imageList);
				}
			}
		});
		
		delBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Clears everything, exactly as clearHw does.
				for (Bitmap bitmap : imageList) {
					if(bitmap != null && !bitmap.isRecycled()){
						bitmap.recycle();
						System.gc();
					}
				}
				imageList.clear();
				
				PaintView.position = 0;
				paintView.initRect();
				paintView.refreshCanvas(imageList);
				// Returning true consumes the long press so the single-click delete does not also
				// fire.
				return true;
			}
		});
		
		enterBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(TuyaActivity.this, "Enter");
				int room = PaintView.allowCountForOneRow;
				// Integer row count after adding one full row: with 4 per row and 17 entries,
				// (17+4)/4 = 5, allowed when maxCount is at least 5.
				if((imageList.size() + room)/room <= PaintView.maxCount){
					// Pads the current row up to the next row start: with 4 per row at position 6,
					// 6%4 = 2, so two blanks are added and the cursor ends at 8. At a row start
					// the remainder is 0, so a whole blank row is added.
					int needAddNum = PaintView.allowCountForOneRow - (PaintView.position)%PaintView.allowCountForOneRow;
					for (int i = 0; i < needAddNum; i++) {
						imageList.add(PaintView.position, null);
						PaintView.position++;
					}
					paintView.refreshCanvas(imageList);
				}
			}
		});
		
		feedbackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TuyaActivity.this, "Feedback");
				startActivity(new Intent(TuyaActivity.this,FeedbakAdviceActivity.class));
			}
		});

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Sizes the panes. The menu (index 0) is made narrower than the screen so a strip of the
	 * writing pane stays visible. btnWidth is 0 until onGlobalLayout has measured the toggle
	 * button.
	 */
	static class SizeCallbackForMenu implements
			MyHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			this.btnSlide = btnSlide;
		}

		@Override
		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth();
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			if (idx == 0) {
				// For example, a screen 480 wide with a 60-pixel button gives a menu pane of 480 -
				// 60 - 50 = 370.
				dims[0] = w - btnWidth - 50;
			}
		}

	}
	
	/**
	 * Toggle between the panes. In WX mode any tap captures and sends. On the writing pane
	 * (orientation true), a tap captures through the handler, which then scrolls to the menu. On
	 * the menu pane, it scrolls to the writing pane.
	 */
	class ClickListenerForScrolling implements View.OnClickListener {
		Button btn;
		Context context;
		HorizontalScrollView scrollView;
		View menu;

		public ClickListenerForScrolling(Context context,
				HorizontalScrollView scrollView, View menu, Button btn) {
			super();
			this.context = context;
			this.scrollView = scrollView;
			this.menu = menu;
			this.btn = btn;
		}

		@Override
		public void onClick(View v) {

			if (Setting.wx) {
				handler.sendEmptyMessage(0);
			}else {
				int menuWidth = menu.getMeasuredWidth();
				menu.setVisibility(View.VISIBLE);

				if (InfoConstants.orientation) {
					handler.sendEmptyMessage(0);
					// Clearing firstry makes the next onResume scroll to the menu pane once.
					Setting.firstry = false;
				} else {
					// saveFlag is cleared and the paper view re-shown each time the writing pane
					// is entered.
					saveFlag = false;
					paperView.setVisibility(View.VISIBLE);
					scrollView.smoothScrollTo(menuWidth, 0);
					InfoConstants.orientation = true;
					btn.setBackgroundResource(R.drawable.btn_wn1_action);
				}
			}
		}
	}
	
	/**
	 * Opens ShareActivity with the captured image path as the "path" extra.
	 */
	private void tencentphoto() {
		Intent intent = new Intent();
		// 设置ShareActivity(分享类)为接收入口
		intent.setClass(this, ShareActivity.class);
		// 把图片的绝对路径放入，用于上传对应地址的图片
		intent.putExtra("path",Setting.CREATE_IMG_FILE);
		startActivity(intent);
	}


	
    /** 通过邮件分享图片 **/

    public void mailShare(){
    		// Tries the stock email composer, then a second, vendor-specific composer, then a
    		// plain ACTION_SEND resolved by the system, each with the capture attached.
    		Intent it = new Intent(Intent.ACTION_SEND);
    		String[] tos = new String[] { "" };

    		String[] ccs = new String[] { "" };

    		it.putExtra(Intent.EXTRA_EMAIL, tos);

    		it.putExtra(Intent.EXTRA_CC, ccs);

    		it.putExtra(Intent.EXTRA_TEXT, "来自【手迹Pro】");

    		it.putExtra(Intent.EXTRA_SUBJECT, "来自【手迹Pro】");

    		it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Setting.CREATE_IMG_FILE)));

    		it.setType("text/html");

    		// An explicit class name makes startActivity throw when that composer is not
    		// installed, which moves on to the next fallback.
    		try {
    			it.setClassName("com.android.email", "com.android.email.activity.MessageCompose");
    			startActivity(it);
    		} catch (Exception e) {
    			try {
    				it.setClassName("com.htc.android.mail",
    					"com.htc.android.mail.ComposeActivity");
    				startActivity(it);
    			} catch (Exception e10) {
    				Intent it1 = new Intent(Intent.ACTION_SEND);
    				String[] tos1 = new String[] { "" };

    				String[] ccs1 = new String[] { "" };

    				it1.putExtra(Intent.EXTRA_EMAIL, tos1);

    				it1.putExtra(Intent.EXTRA_CC, ccs1);

    				it1.putExtra(Intent.EXTRA_TEXT, "来自【手迹Pro】");

    				it1.putExtra(Intent.EXTRA_SUBJECT, "来自【手迹Pro】");

    				it1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Setting.CREATE_IMG_FILE)));

    				it1.setType("text/html");

    				// This last attempt has no catch, so a failure here propagates to the click
    				// handler.
    				startActivity(it1);
    				
    			}
    		}
    		
    		
    	}
    
    

    
    /* 通过短信/彩信分享图片 */
    public void smsShare(){
		// Tries three explicit MMS compose activities in turn, then a plain ACTION_SEND. Each
		// attempt attaches the capture and the same body and subject.
		try{
			Uri uri = Uri.parse("file://" + Setting.CREATE_IMG_FILE);
			Intent intent1=new Intent(Intent.ACTION_SEND);
			intent1.putExtra(Intent.EXTRA_STREAM, uri);
			intent1.putExtra(Intent.EXTRA_TEXT, "(来自手迹ProAndroid版：http://www.app.example)");
			intent1.putExtra("sms_body", "(来自手迹ProAndroid版：http://www.app.example)");
			intent1.putExtra("subject", "【手迹Pro】给您发来的亲笔信");
			intent1.setType("image/png");
			intent1.setClassName("com.android.mms","com.android.mms.ui.ComposeMessageActivity");
			startActivity(intent1);
		}catch(Exception e){
			try{
				Uri uri = Uri.parse("file://" + Setting.CREATE_IMG_FILE);
				Intent intent1=new Intent(Intent.ACTION_SEND);
				intent1.putExtra(Intent.EXTRA_STREAM, uri);
				intent1.putExtra(Intent.EXTRA_TEXT, "(来自手迹ProAndroid版：http://www.app.example)");
				intent1.putExtra("sms_body", "(来自手迹ProAndroid版：http://www.app.example)");
				intent1.putExtra("subject", "【手迹Pro】给您发来的亲笔信");
				intent1.setType("image/png");
				intent1.setClassName("com.android.mms","com.android.mms.ui.ConversationComposer");
				startActivity(intent1);
			}catch(Exception ex1){
				try{
					Uri uri = Uri.parse("file://" + Setting.CREATE_IMG_FILE);
					Intent intent1=new Intent(Intent.ACTION_SEND);
					intent1.putExtra(Intent.EXTRA_STREAM, uri);
					intent1.putExtra(Intent.EXTRA_TEXT, "(来自手迹ProAndroid版：http://www.app.example)");
					intent1.putExtra("sms_body", "(来自手迹ProAndroid版：http://www.app.example)");
					intent1.putExtra("subject", "【手迹Pro】给您发来的亲笔信");
					intent1.setType("image/png");
					intent1.setClassName("com.android.mms","com.android.mms.ui.ComposeMessageRouterActivity");
					startActivity(intent1);
				}catch(Exception e4){
					// The final attempt has no class name, so any installed app that accepts the
					// intent can handle it; it is not wrapped in a try.
					Intent intent1=new Intent(Intent.ACTION_SEND);
					intent1.putExtra("subject", "【手迹Pro】给您发来的亲笔信");
					intent1.putExtra("sms_body", "(来自手迹ProAndroid版：http://www.app.example)");
					intent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Setting.CREATE_IMG_FILE)));
					intent1.setType("image/png");
					startActivity(intent1);
					
				}
			}
			
		}	
	}
	
	private boolean checkIsCanSendToWeixin()
	{
		// Returns the installed client's supported API level, which is compared against
		// TIMELINE_SUPPORTED_VERSION.
		int wxSdkVersion = api.getWXAppSupportAPI();
		return wxSdkVersion >= TIMELINE_SUPPORTED_VERSION;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mSsoHandler stays null until a weibo share has started SSO; forwarding the result is
		// what makes AuthDialogListener receive it.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void showToast(String str) {
		Toast.makeText(this, str, 1000).show();
	}

	/** 清空画布 */
	public void clearHw() {
		for (Bitmap bitmap : imageList) {
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
				System.gc();
			}
		}
		imageList.clear();
		PaintView.position = 0;
		paintView.initRect();
		paintView.refreshCanvas(imageList);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) opens the dialog. Returning true keeps the
		// default back behaviour from closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this).setTitle("温馨提示")
					.setMessage("是否退出手迹Pro？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Confirming clears the canvas, deletes the temp folder and resets the
							// static flags, so the next launch starts as a fresh session.
							clearHw();
							TestUtils.deleteFile(new File(Setting.TEMP_IMG_PATH_FOLDER));
							InfoConstants.orientation = true;			            
							saveFlag = false;
							Setting.firstry = true;
							TuyaActivity.this.finish();
							// finish() does not end this method, so this flag is still reset after
							// it.
							Setting.wx = false;
						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}
	
	public void updateablum(){
		// Asks the media scanner to rescan all of external storage so saved images appear in the
		// gallery.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
				Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	}
	
	public void displayToast(String str) {
		Toast toast = Toast.makeText(this, str, 1000);
		toast.show();
	}
	
	
	/**
	 * 给应用程序添加快捷方式
	 */
	private void addShortcut(Context cx) {
		// Asks the launcher to add a shortcut. With "duplicate" set to false, the launcher skips
		// it if one with the same name already exists.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		intent.putExtra("duplicate", false); // 不允许重复创建
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The target is the application package name with ".TuyaActivity" appended; it resolves
		// only while this class's full name matches.
		launchIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".TuyaActivity"));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.pro120));
		sendBroadcast(intent);
		// The success toast is shown only on API levels up to HONEYCOMB.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			displayToast("手迹Pro桌面快捷方式创建成功");
		}
	}

	/**
	 * 删除快捷方式
	 */
	private void delShortcut(Context cx) {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		String title = null;
		try {
			// If the label lookup fails, title stays null and the broadcast carries a null name.
			final PackageManager pm = cx.getPackageManager();
			title = pm.getApplicationLabel(
				pm.getApplicationInfo(cx.getPackageName(),
				PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		Intent shortcutIntent = cx.getPackageManager()
			.getLaunchIntentForPackage(cx.getPackageName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		cx.sendBroadcast(shortcut);
	}
	
	
	/**
	 * 判断 用户是否安装过手迹pro 的快捷方式
	 */
	private boolean hasShortcut(Context cx) {
		boolean result = false;
		String title = null;
		try {
			final PackageManager pm = cx.getPackageManager();
			title = pm.getApplicationLabel(
				pm.getApplicationInfo(cx.getPackageName(),
				PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}
		final String uriStr;
		// The provider authority depends on the SDK level: below FROYO the older launcher settings
		// URI is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			uriStr = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		final Uri CONTENT_URI = Uri.parse(uriStr);
		final Cursor c = cx.getContentResolver().query(CONTENT_URI, null,
				"title=?", new String[] { title }, null);
		if (c != null && c.getCount() > 0) {
			result = true;
		}
		// The cursor is closed whenever it is non-null, whether or not rows matched.
		if (c != null) {
			c.close();
		}
		return result;
	}
	
	class AuthDialogListener implements WeiboAuthListener {
	    @Override
	    public void onComplete(Bundle values) {
	        String token = values.getString("access_token");
	        String expires_in = values.getString("expires_in");
	        // A login is persisted and leads to ShareActivity only when the new token reports a
	        // valid session; otherwise nothing happens.
	        accessToken = new Oauth2AccessToken(token, expires_in);
	        if (accessToken.isSessionValid()) {
	        	try {
	        		// Only checks that the API class loads; a missing class is ignored and the
	        		// flow continues.
	        		Class.forName("com.weibo.sdk.android.api.WeiboAPI");
	        	} catch (ClassNotFoundException e) {}
	        	AccessTokenKeeper.keepAccessToken(TuyaActivity.this, accessToken);
					Intent it = new Intent(TuyaActivity.this, ShareActivity.class);
					it.putExtra("com.weibo.android.accesstoken", token);
					it.putExtra("com.weibo.android.token.expires", expires_in);
					startActivity(it);
	        }
	    }

	    @Override
	    public void onError(WeiboDialogError e) {
	        Toast.makeText(getApplicationContext(),
	                "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
	    }

	    @Override
	    public void onCancel() {
	        Toast.makeText(getApplicationContext(), "Auth cancel",
	                Toast.LENGTH_LONG).show();
	    }

	    @Override
	    public void onWeiboException(WeiboException e) {
	        Toast.makeText(getApplicationContext(),
	                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	    }

	}
	/**
	 * Writes the image through TestUtils, wraps its path in an image object, and attaches a
	 * thumbnail scaled to THUMB_SIZE. Scene 0 sends to a chat and scene 1 to the timeline; any
	 * other value leaves the scene at its default. Nothing is sent if the file is missing.
	 */
	private void sendToWeixin(int which) {
		String path = TestUtils.saveImgToWeixin(this);
		File file = new File(path);
		if (file.exists()) {
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(path);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			bmp = BitmapFactory.decodeFile(path);
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			// Integer height math: a 720x1280 capture gives 1280*100/720 = 177, so the thumbnail
			// is 100x177.
			thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, h * THUMB_SIZE / w, true);
			// The full-size decode is recycled once the thumbnail exists; only the thumbnail's
			// bytes travel with the message.
			bmp.recycle();
			 msg.thumbData = ThirdUtil.bmpToByteArray(thumbBmp, true);
	         SendMessageToWX.Req req = new SendMessageToWX.Req();
	         // The type plus the current millisecond timestamp makes each transaction id distinct.
	         req.transaction = buildTransaction("img");
	         req.message = msg;
	         switch (which) {
			case 0:
				req.scene = SendMessageToWX.Req.WXSceneSession;
				break;
			case 1:
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				break;

			default:
				break;
			}
	         api.sendReq(req);
		}
	 }
	
	
	@Override
	protected void onDestroy() {
		 // PaintView.position is static, so it is reset here and a new instance starts at the
		 // first cell.
		 PaintView.position = 0;
		 // Both bitmaps are recycled only when a WX send has set both fields.
		 if (bmp != null && thumbBmp != null) {
			 bmp.recycle();
			 thumbBmp.recycle();
		 }
		super.onDestroy();
	}
	private void setNetworks() {
		CustomDialog.showSetNetWorksDialog(this);
	}
	/** 微信share,必须的 */
	private String buildTransaction(final String type) {
		// A null type gives the bare millisecond timestamp.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	
	
	public void saveAll(){
		// Same as the save button: write locally, then trigger a media rescan.
		TestUtils.saveImageToLocal(TuyaActivity.this);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
				Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	}
	
	/**
	 * Snapshots the decor view's drawing cache and crops off the status bar, whose height is the
	 * top of the visible frame. The result is written as JPEG at quality 90 to
	 * Setting.CREATE_IMG_FILE. On a 720x1280 screen with a 50-pixel status bar, the crop is
	 * 720x1230 starting at y = 50.
	 */
	public void savePic(){
		View view = TuyaActivity.this.getWindow().getDecorView();  
		view.setDrawingCacheEnabled(true);//允许当前窗口保存缓存信息  
		view.buildDrawingCache();  
		Bitmap drawingCache = view.getDrawingCache();  
		//获取状态栏高度
		Rect frame = new Rect();  
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		int statusBarHeight = frame.top;  
		
		System.out.println(statusBarHeight);
		int width=getWindowManager().getDefaultDisplay().getWidth(); 
		//  去掉状态栏  
		Bitmap b = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, getWindowManager().getDefaultDisplay().getHeight()-statusBarHeight);  
		// The cache is destroyed only after the crop has been copied out of it.
		view.destroyDrawingCache();     
		FileOutputStream fos;  
		try {  
			fos = new FileOutputStream(Setting.CREATE_IMG_FILE);  
			if (fos != null) {  
				b.compress(Bitmap.CompressFormat.JPEG, 90, fos);  
				// The cropped bitmap is recycled once compress has written it, before the stream
				// is flushed and closed.
				if(b != null && !b.isRecycled()){
					b.recycle();
					System.gc();
				}
				fos.flush(); 
				fos.close();  
				
			}  
		} catch (FileNotFoundException e) {
            e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 通知数据改变和相应更新 */
	public void notifyDateChange() {
		paintView.refreshCanvas(imageList);
	}

	
	/**
	 * Holds the row width from before the last drag. onProgressChanged stores it, and the cancel
	 * branch restores it.
	 */
	int previousRowWidth = 0;
	/** 初始化左栏设置 */
	public void initLeftSetting() {
		brushWidthBar = (mSeekBar)menu.findViewById(R.id.seek);
		wordSizeBar = (mSeekBar)menu.findViewById(R.id.seek2);
		
		brushWidthBar.setMax(9);
		wordSizeBar.setMax(9);
		// A stored width overrides the density default chosen in setDisplaySize.
		if (!SpUtils.getPaintWidth().equals("")) {
			InfoConstants.brushSize = SpUtils.getPaintWidth();
		}
		paperView.setPointSize(InfoConstants.brushSize);
		// Progress is width divided by scale: "200pt" with scale 30 gives 200/30 = 6.
		brushWidthBar.setProgress(Integer.parseInt(InfoConstants.brushSize
				.replace("pt", "")) / InfoConstants.progressScale);
		brushWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Width is progress times scale: progress 7 at scale 30 gives "210pt". For
						// density 3.0 or at least 2.0, widths of 100 or more raise minBrushSize;
						// other densities keep their value.
						int bSize = brushWidthBar.getProgress()
								* InfoConstants.progressScale;
						InfoConstants.brushSize = String.valueOf(bSize) + "pt";
						paperView.setPointSize(InfoConstants.brushSize);
						if (Setting.disD == 3.0) {
							if (bSize >= 100) {
								InfoConstants.minBrushSize = 60;
							} else {
								InfoConstants.minBrushSize = 20;
							}
						} else if (Setting.disD >= 2.0f) {
							if (bSize >= 100) {
								InfoConstants.minBrushSize = 40;
							} else {
								InfoConstants.minBrushSize = 10;
							}
						}
                        SpUtils.setPaintWidth(InfoConstants.brushSize);
					}
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
						
					}
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						
					}
				});
		PaintView.allowCountForOneRow = SpUtils.getWordWidth();
		// Cells per row maps to progress minus one, so the range 1 to 10 fits the bar's 0 to 9.
		wordSizeBar.setProgress(PaintView.allowCountForOneRow - 1);
		wordSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				PaintView.allowCountForOneRow = seekBar.getProgress() + 1;
				paintView.initRect();
				// New capacity: 5 per row with maxCount 4 gives 20 cells; if more entries exist
				// than that, the user is asked before any are dropped.
				allCount = PaintView.allowCountForOneRow*PaintView.maxCount;
			if (allCount < imageList.size()) {
						new AlertDialog.Builder(TuyaActivity.this)
								.setTitle("温馨提示")
								.setMessage("如果继续执行此操作，则删除多余部分")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												int temp = imageList.size();
												// Removes at the same index allCount each time
												// because the list shifts down. With capacity 20 and
												// 23 entries this runs three times.
												for (int i = allCount; i < temp; i++) {
													Bitmap bitmap = imageList.get(allCount);
													if(bitmap != null && !bitmap.isRecycled()){
														bitmap.recycle();
														System.gc();
													}
													imageList
															.remove(allCount);
												}
												// The cursor moves to the end of the trimmed list.
												PaintView.position = allCount;
												paintView.refreshCanvas(imageList);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Cancel restores the previous row width, rebuilds
												// the rects, moves the bar back and persists the
												// restored width.
												PaintView.allowCountForOneRow = previousRowWidth;
												paintView.initRect();
												wordSizeBar
														.setProgress(PaintView.allowCountForOneRow - 1);
												SpUtils.setWordWidth();
											}
										}).create().show();
					} else {
						paintView.refreshCanvas(imageList);
					}
                         // Runs as soon as the dialog is shown, before the user answers.
                         SpUtils.setWordWidth();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				// allowCountForOneRow changes only on release, so this still captures the old
				// width while dragging.
				previousRowWidth = PaintView.allowCountForOneRow;
			}
		});
		img1 = (ImageView) findViewById(R.id.p_img1);
		img2 = (ImageView) findViewById(R.id.p_img2);
		InfoConstants.paintType = SpUtils.getPaintType();
		// Applies and persists the stored brush type, and updates the two images to match.
		setBrushType(InfoConstants.paintType);
		paintView.initRect();
		img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setBrushType(1);
			}
		});
		img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setBrushType(2);
			}
		});
	}
	
	/**
	 * Declared here but assigned in onCreate and initLeftSetting, before any listener reads them.
	 */
	MyHorizontalScrollView scrollView;
	mSeekBar brushWidthBar = null;
	mSeekBar wordSizeBar = null;
	ImageView img1 = null;
	ImageView img2 = null;
	/**
	 * The handler hides this view during capture; the menu slide and background return show it
	 * again.
	 */
	private PaperView paperView;

	/**
	 * Only types 1 and 2 change the highlight and paintType. Any other value leaves them as they
	 * were but still persists the current paintType.
	 */
	public void setBrushType(int type) {
		switch (type) {
		case 1:
		{
			InfoConstants.paintType = 1;
			img1.setImageResource(R.drawable.left_p1_2);
			img2.setImageResource(R.drawable.left_p2);
			img1.setBackgroundResource(R.drawable.left_b1);
			img2.setBackgroundColor(Color.TRANSPARENT);
		}
			break;
		case 2:
		{
			InfoConstants.paintType = 2;
			img1.setImageResource(R.drawable.left_p1);
			img2.setImageResource(R.drawable.left_p2_2);
			img1.setBackgroundColor(Color.TRANSPARENT);			
			img2.setBackgroundResource(R.drawable.left_b1);
		}
			break;
		default:
			break;
		}
		SpUtils.setPaintType(InfoConstants.paintType);
	}
	
	public boolean hasSdcard(){
		// True only when external storage is mounted read-write.
		return Environment.getExternalStorageState().equals(
    		   Environment.MEDIA_MOUNTED);
	}
	
}
