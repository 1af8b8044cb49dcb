/*
 * Collects feedback text, an optional email and a phone number, and sends them to the server on a
 * background thread when the device is online. The commit button reads all three fields, rejects
 * empty content, and shows a progress dialog before the send starts. The worker posts 1 when the
 * server answers 200 and 0 otherwise; handler closes the dialog, shows a toast and, on success,
 * closes the screen. The back key and the back label both clear Setting.firstry before leaving.
 */
package com.telririo.android.handwrite_normal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telririo.protocol.IFeedback;
import com.telririo.protocol.impl.Feedback;
import com.telririo.ui.CustomDialog;
import com.telririo.utils.CheckNetwork;
import com.telririo.utils.Setting;
import com.umeng.analytics.MobclickAgent;

public class FeedbakAdviceActivity extends Activity {
	private EditText feedback_content; // 输入内容
	private EditText feedback_email; // 邮箱信息
	private EditText feedback_phone;
	private Button feedback_commit;// 提交信息
	private TextView feedback_back;
	private String scontent = "";
	private String semail = "";
	private String sphone = "";
	private ProgressDialog progressDialog = null;
	private CheckNetwork online = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back event clears the flag; repeats from a held key and other keys just
		// get default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Setting.firstry = false;
			flag = super.onKeyDown(keyCode, event);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.feedback_information_more);
		feedback_content = (EditText) this
				.findViewById(R.id.feedback_information_edit);
		feedback_email = (EditText) this
				.findViewById(R.id.feedback_information_email_et);
		feedback_phone = (EditText) this
				.findViewById(R.id.feedback_information_phonenum_et);
		feedback_commit = (Button) this
				.findViewById(R.id.feedback_information_commit_btn);
		feedback_back = (TextView) this
				.findViewById(R.id.feedback_information_back);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("努力加载中…");
		// Clears the email field each time the screen is created.
		feedback_email.setText("");
		online = new CheckNetwork(this);
		// 内容输入按钮的功能划分
		feedback_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scontent = feedback_content.getText().toString();
				semail = feedback_email.getText().toString();
				sphone = feedback_phone.getText().toString();
				// Only content is required: empty email or phone is sent as an empty string, but
				// whitespace-only content passes this check.
				if ("".equals(scontent)) {
					DisplayToast("请提交有意义的信息啦:(");
				} else {
					// When offline nothing is sent and the progress dialog never appears.
					if (online.online()) {
						progressDialog.show();
						new Thread(new Runnable() {
							public void run() {
								IFeedback feedinfo = new Feedback();
								// The content is sent with a fixed prefix ahead of the user's
								// text; the returned int is compared with 200, the HTTP OK code.
								int info = feedinfo.feedback(
										"来自【手迹Pro】android版1.0.2-->" + scontent,
										semail, sphone);
								if (200 == info) {
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(0);
								}
							}
						}).start();
					} else {
						CustomDialog
								.showSetNetWorksDialog(FeedbakAdviceActivity.this);
					}
				}
			}
		});
		// 用户反馈界面的后退按钮退出功能
		feedback_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matches the back-key path so that both ways out clear the flag.
				Setting.firstry = false;
				FeedbakAdviceActivity.this.finish();
			}
		});
	}

	// 根据反馈结果弹出toast
	Handler handler = new Handler() {
		// Runs on the UI thread; either result code closes the progress dialog opened by the
		// commit button.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				DisplayToast("暂时连不上服务器，请稍后再试！");
				break;
			case 1:
				progressDialog.dismiss();
				DisplayToast("谢谢您宝贵的建议。您的支持，会帮助我们做出更好的产品，谢谢: )");
				// The screen closes only after a successful send, so on failure the typed text
				// stays for another try.
				FeedbakAdviceActivity.this.finish();
				break;
			}
		}
	};

	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();
	}
}
