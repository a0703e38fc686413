package com.bj.soft.hreader.push;

import android.content.Context;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.utils.UserStore;
import com.igexin.sdk.GTIntentService;

import java.nio.charset.StandardCharsets;

// Receives the push client id (uploaded with the current user id) and the push payloads.
public class QReaderIntentService extends GTIntentService {
	@Override
	public void onReceiveClientId(Context context, String clientId) {
		QReaderUserInfo user = UserStore.getUser();
		// Without a user the client id goes up with an empty user id.
		PushNotifier.requestGeTuiId(context, clientId, user == null ? "" : user.mUserId);
	}

	@Override
	public void onReceivePayload(Context context, byte[] payload) {
		// A payload that is no push item gives null, which showNotification drops.
		PushNotifier.getInstance().showNotification(context,
				ReaderUtils.parsePushItem(new String(payload, StandardCharsets.UTF_8)));
	}
}
