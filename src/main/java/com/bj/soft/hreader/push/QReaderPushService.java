package com.bj.soft.hreader.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// The service the push SDK is initialised with; it runs the SDK's own work only.
public class QReaderPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// No binding: null gives every bind no interface.
		return null;
	}
}
