/* Stand-in for the Getui push SDK (not served by any registry): hands a per-install client id and test payloads to the registered service. */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.security.SecureRandom;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean initialized;
	private Class<?> serviceClass;
	private GTIntentService service;
	private Context appContext;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context, Class serviceClass) {
		appContext = context.getApplicationContext();
		initialized = true;
		// Each start of the app gets its client id again.
		service = null;
		start();
	}

	public synchronized void registerPushIntentService(Context context, Class intentServiceClass) {
		appContext = context.getApplicationContext();
		serviceClass = intentServiceClass;
		start();
	}

	public synchronized void deliverPayload(Context context, byte[] payload) {
		final GTIntentService s = service;
		final Context c = appContext;
		if (s == null) {
			return;
		}
		handler.post(() -> s.onReceivePayload(c, payload));
	}

	private void start() {
		if (!initialized || serviceClass == null || service != null) {
			return;
		}
		try {
			// Unlike the Getui SDK, where Android starts the declared service, this stub builds it
			// by reflection, so its onCreate never runs and it has no base context of its own.
			service = (GTIntentService) serviceClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			Log.w("PushManager", "cannot create " + serviceClass, e);
			return;
		}
		final GTIntentService s = service;
		final Context c = appContext;
		final String id = clientId(c);
		handler.post(() -> s.onReceiveClientId(c, id));
	}

	private static String clientId(Context c) {
		SharedPreferences sp = c.getSharedPreferences("igexin_stub", Context.MODE_PRIVATE);
		String id = sp.getString("client_id", null);
		if (id == null) {
			byte[] b = new byte[16];
			new SecureRandom().nextBytes(b);
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x));
			}
			id = sb.toString();
			sp.edit().putString("client_id", id).commit();
		}
		return id;
	}
}
