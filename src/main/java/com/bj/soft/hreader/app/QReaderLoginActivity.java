/*
 * Login screen. On create it binds its views by name and starts on the login-type panel, with the
 * phone panel and the phone entry hidden. It reads the jumpurl extra, and prepares a Tencent SDK
 * instance with a QqAuthListener and a registered IWXAPI. The listeners set here get this activity
 * and use the package-level static helpers: one requests an SMS code on a worker thread, the other
 * stops the code countdown. QQ sign-in results return through onActivityResult, which hands them
 * to the SDK's UIListenerManager together with tencentListener. sendRefreshBroadcast sends a
 * jumpUrl to other screens in a local broadcast.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.log.SLog;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QReaderLoginActivity extends QReaderBaseActivity {

	private ImageView closeImage;
	private LinearLayout wxLayout;
	private LinearLayout qqLayout;
	private LinearLayout mobileLayout;
	RelativeLayout selectLoginTypeLayout;
	RelativeLayout inputPhoneLayout;
	private ImageView mobileLoginIcon;
	EditText phoneEdit;
	private EditText verifyCodeEdit;
	Button getVerifyCodeButton;
	Button mobileLoginButton;
	private TextView problemText;

	/**
	 * Stays null if Tencent.createInstance throws in onCreate.
	 */
	Tencent tencentAuth;

	IWXAPI wxApi;
	SmsCountDownTimer verifyCodeTimer;

	/**
	 * Stays "" when the intent has no extras. It becomes null when extras exist without a jumpurl
	 * key, because Bundle.getString returns null then.
	 */
	String jumpUrl = "";
	/**
	 * Built only if the Tencent setup succeeds, so onActivityResult may pass null to the SDK.
	 */
	QqAuthListener tencentListener;

	public static void start(Activity activity, String jumpUrl) {
		Intent intent = new Intent(activity, QReaderLoginActivity.class);
		// The "jumpurl" key must match the one onCreate reads back.
		intent.putExtra("jumpurl", jumpUrl);
		activity.startActivity(intent);
	}

	public static void sendRefreshBroadcast(Context context, String jumpUrl) {
		Intent intent;

		try {
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
			// Local to this app's process; receivers must register this exact action, and they get
			// the url under the same "jumpurl" key.
			intent = new Intent("com.zalratec.tiantianaikan.login.refresh");
			intent.putExtra("jumpurl", jumpUrl);
			broadcastManager.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Stops the verification code countdown; used by the listeners of this screen.
	static void cancelVerifyCodeTimer(QReaderLoginActivity activity) {
		try {
			// Setting the field to null makes a second call a no-op instead of cancelling a spent
			// timer again.
			if (activity.verifyCodeTimer != null) {
				activity.verifyCodeTimer.cancel();
				activity.verifyCodeTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Asks the server in the background to text a code to the entered number; toasts its answer.
	static void requestVerifyCode(final QReaderLoginActivity activity) {
		// Read on the UI thread before the worker starts, because views must not be touched from
		// the worker. The number is appended unchanged to the request parameters.
		final String phone = activity.phoneEdit.getText().toString();
		new Thread(new Runnable() {
			public void run() {
				// Blocking network call kept off the UI thread. A null answer is treated as
				// failure, and anything else shows the server's msg field.
				final JSONObject answer = DownloadHelper.requestServer("user/sms", "&phone=" + phone);
				// Toasts must be shown from the UI thread, hence the hop back.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity.getApplicationContext(),
								answer == null ? "验证码获取失败，请稍后重试" : answer.optString("msg"),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}, "thread_verify_code").start();
	}

	@Override
	protected void onActivityResult(final int reqcode, final int resultcode, final Intent data) {
		super.onActivityResult(reqcode, resultcode, data);
		SLog.i("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + reqcode + ", resultcode = "
				+ resultcode + ", data = null ? " + (data == null) + ", listener = null ? "
				+ (tencentListener == null));
		// Every result goes to the SDK's listener manager together with tencentListener.
		UIListenerManager.getInstance().onActivityResult(reqcode, resultcode, data, tencentListener);
		// Only the 10100 / 11101 pair, logged as handleLoginData, also has its data handed to the
		// listener.
		if (reqcode == 10100 && resultcode == 11101) {
			SLog.i("openSDK_LOG.Tencent", "handleLoginData() data = null ? " + (data == null)
					+ ", listener = null ? " + (tencentListener == null));
			UIListenerManager.getInstance().handleDataToListener(data, tencentListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_login_activity"));

		closeImage = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_iv_dialog_close"));

		wxLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "login_ll_wx"));
		qqLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "login_ll_qq"));
		mobileLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "login_ll_mobile"));

		selectLoginTypeLayout = (RelativeLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_select_login_type_rl"));

		inputPhoneLayout = (RelativeLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_input_phone_rl"));

		mobileLoginIcon = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_iv_login_mobile"));

		phoneEdit = (EditText) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_edit_input_phone"));

		verifyCodeEdit = (EditText) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_get_verify_code_edit"));

		getVerifyCodeButton = (Button) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_btn_get_verify_code"));
		mobileLoginButton = (Button) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_btn_mobile_login"));

		problemText = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_tv_login_problem"));

		closeImage.setOnClickListener(new LoginCloseClickListener(this));

		wxLayout.setOnClickListener(new WeixinLoginClickListener(this));
		qqLayout.setOnClickListener(new QqLoginClickListener(this));

		mobileLoginIcon.setOnClickListener(new LoginCloseClickListener(this));

		mobileLayout.setOnClickListener(new PhoneLoginSwitchClickListener(this));

		getVerifyCodeButton.setOnClickListener(new SendSmsCodeClickListener(this));

		mobileLoginButton.setOnClickListener(new PhoneNumberCheckClickListener(this));

		problemText.setOnClickListener(new ServiceLinkClickListener(this));

		// verifyCodeEdit and phoneEdit each get their own watcher class.
		verifyCodeEdit.addTextChangedListener(new PhoneInputWatcher(this));

		phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));

		// Both buttons start disabled, and the code button is greyed with #ffcccccc.
		getVerifyCodeButton.setEnabled(false);
		getVerifyCodeButton.setTextColor(Color.parseColor("#ffcccccc"));
		mobileLoginButton.setEnabled(false);

		SpannableString problemSpan = new SpannableString("登录有问题?联系客服");
		// Underline from index 6: the first six characters, "登录有问题?", stay plain and the rest is
		// underlined.
		problemSpan.setSpan(new UnderlineSpan(), 6, problemSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		problemText.setText(problemSpan);

		selectLoginTypeLayout.setVisibility(View.VISIBLE);
		inputPhoneLayout.setVisibility(View.GONE);

		// The phone-login entry is hidden, so only the wx and QQ entries are offered at start.
		mobileLayout.setVisibility(View.GONE);

		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				jumpUrl = bundle.getString("jumpurl");
				DownloadHelper.log("hreaderTest", "get jumpurl:" + jumpUrl);
			}
		}

		// Each SDK is set up in its own try, so a failure in one leaves the other usable and only
		// its own fields null.
		try {
			tencentAuth = Tencent.createInstance(ReaderUtils.getQqAppId(getApplicationContext()), getApplicationContext());
			tencentListener = new QqAuthListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String wxAppID = ReaderUtils.getWxAppId(getApplicationContext());
			wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), wxAppID);
			// The registration result is only logged; a false result does not stop the screen.
			boolean isRegister = wxApi.registerApp(wxAppID);
			DownloadHelper.log("hreaderTest", "registerApp:" + isRegister);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
