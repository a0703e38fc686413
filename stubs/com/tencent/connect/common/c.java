/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): hands activity results to the listener. */
package com.tencent.connect.common;

import android.content.Intent;
import com.tencent.tauth.a;
import org.json.JSONException;
import org.json.JSONObject;

public class c {
	private static final c INSTANCE = new c();

	public static c a() {
		return INSTANCE;
	}

	public void a(int requestCode, int resultCode, Intent data, a listener) {
		if (requestCode == 11101) {
			a(data, listener);
		}
	}

	public static void a(Intent data, a listener) {
		if (listener == null || data == null) {
			return;
		}
		String response = data.getStringExtra("key_response");
		if (response != null) {
			try {
				listener.onComplete(new JSONObject(response));
			} catch (JSONException e) {
				listener.onError(new com.tencent.tauth.c(-4, e.toString()));
			}
		} else if (data.hasExtra("key_error_code")) {
			listener.onError(new com.tencent.tauth.c(data.getIntExtra("key_error_code", -1), data.getStringExtra("key_error_msg")));
		} else {
			listener.onCancel();
		}
	}
}
