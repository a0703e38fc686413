/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): local login with a stable per-device openid. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.tencent.open.utils.Util;
import java.security.MessageDigest;
import java.security.SecureRandom;
import org.json.JSONObject;

public class Tencent {
	private static boolean valid;
	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context.getApplicationContext();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public boolean isSessionValid() {
		return valid;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		// Unlike the QQ SDK, no QQ screen opens: the listener gets a random token and an openid
		// hashed from the app id and device id.
		new Handler(Looper.getMainLooper()).post(() -> {
			JSONObject json = new JSONObject();
			try {
				byte[] t = new byte[16];
				new SecureRandom().nextBytes(t);
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				json.put("ret", 0);
				json.put("access_token", Util.toHexString(t));
				json.put("openid", Util.toHexString(MessageDigest.getInstance("MD5").digest((appId + (androidId == null ? "" : androidId)).getBytes("UTF-8"))).toUpperCase());
			} catch (Exception e) {
				listener.onError(new UiError(-1, e.toString()));
				return;
			}
			valid = true;
			listener.onComplete(json);
		});
	}
}
