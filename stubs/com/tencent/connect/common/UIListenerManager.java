/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): hands activity results to the listener. */
package com.tencent.connect.common;

import android.content.Intent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import org.json.JSONException;
import org.json.JSONObject;

public class UIListenerManager {
	private static final UIListenerManager INSTANCE = new UIListenerManager();

	public static UIListenerManager getInstance() {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode == 11101) {
			handleDataToListener(data, listener);
		}
	}

	public void handleDataToListener(Intent data, IUiListener listener) {
		if (listener == null || data == null) {
			return;
		}
		String response = data.getStringExtra("key_response");
		if (response != null) {
			try {
				listener.onComplete(new JSONObject(response));
			} catch (JSONException e) {
				listener.onError(new UiError(-4, e.toString()));
			}
		} else if (data.hasExtra("key_error_code")) {
			listener.onError(new UiError(data.getIntExtra("key_error_code", -1), data.getStringExtra("key_error_msg")));
		} else {
			listener.onCancel();
		}
	}
}
