/* Stand-in for the Getui push SDK (not served by any registry): receiver of client id and payloads. */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {
	public abstract void onReceiveClientId(Context context, String clientId);

	public abstract void onReceivePayload(Context context, byte[] payload);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
