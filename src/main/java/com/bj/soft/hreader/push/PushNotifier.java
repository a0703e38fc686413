/*
 * Turns parsed push messages into system notifications and reports changed push client ids. One
 * shared instance comes from getInstance. showNotification reads the item's numeric action and id,
 * builds either a view intent for a url or a splash-screen intent, wraps it in a PendingIntent and
 * posts it. requestGeTuiId compares the given ids with stored preferences and starts a background
 * request only when the network is up and an id differs.
 */
package com.bj.soft.hreader.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.bj.soft.hreader.app.QReaderSplashActivity;
import com.bj.soft.hreader.download.DownloadHelper;

public class PushNotifier {
	/**
	 * Incremented for each posted notification so every PendingIntent gets its own request code;
	 * with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier
	 * notification's intent that is still showing.
	 */
	private static int requestCode;
	private static PushNotifier instance;
	private NotificationManager notificationManager;
	
	private PushNotifier() {
		
	}
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static synchronized PushNotifier getInstance() {
		if (instance == null) {
			synchronized (PushNotifier.class) {
				if (instance == null) {
					instance = new PushNotifier();
				}
			}
		}
		return instance;
	}
	
	// 检测oldCid和当前的CID、UserID，如果不一致，则上传
    public static void requestGeTuiId(Context context, String cId, String userID) {
    	// Without a network nothing happens and nothing is retried here; this method never changes
    	// the stored ids itself.
    	if (DownloadHelper.isNetworkAvailable(context)) {
			String oldCID = DownloadHelper.getPrefString("qr_oldcid_key", "");
			DownloadHelper.log("dalongTest", "getOldGeTuiCID------:" + oldCID);
			String oldUserID = DownloadHelper.getPrefString("qr_olduserid_key", "");
			DownloadHelper.log("dalongTest", "getOldGeTuiUserid--:" + oldUserID);
			// Either id differing is enough to send, e.g. the same cid with a new user id.
			if (!cId.equals(oldCID) || !userID.equals(oldUserID)) {
				Thread requestPushData = new Thread(new GeTuiRequest(context, cId, userID));
				requestPushData.setName("thread_geTuiRequest2S");
				requestPushData.start();
			}
		}
    }
	
	/**
	 * 显示通知
	 * @param context 上下文
	 * @param item 推送的信息
	 */
	public final void showNotification(Context context, HReaderPushItem item) {
		int pushAction;
		try {
			// A missing or non-numeric action, e.g. "", ends the method without a notification.
			pushAction = Integer.valueOf(item.mPushAction);
		} catch (Exception e) {
			return;
		}
		Intent intent = null;
		switch (pushAction) {
		// Action 1 opens the url field of the push data in whatever activity handles ACTION_VIEW;
		// parseUrl gives "" when the field or the JSON is missing.
		case 1:
			// 链接地址
			Uri uri = Uri.parse(ReaderUtils.parseUrl(item.mPushData));
			intent = new Intent(Intent.ACTION_VIEW, uri);
			break;
		case 2:
			// Action 2 brings up the splash activity, clearing activities above it, and passes the
			// raw action and data strings as extras along with a fixed data URI.
			intent = new Intent(context, QReaderSplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("action", item.mPushAction);
			bundle.putString("data", item.mPushData);
			intent.putExtras(bundle);
			Uri data = Uri.parse("three://push/getui");
			intent.setData(data);
			break;
		}
		
		// Any other action value leaves intent null, so no notification is shown.
		if (intent != null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			int id = 0;
			try {
				// The push id becomes the notification id, so a later push with the same id
				// replaces the earlier notification; a non-numeric id drops the push.
				id = Integer.valueOf(item.mPushID);
			} catch (Exception e) {
				return;
			}
			PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentIntent(contentIntent);
			builder.setTicker(item.mPushTitle);
			builder.setContentTitle(item.mPushTitle);
			builder.setContentText(item.mPushContent);
			builder.setSmallIcon(2130837680);
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2130837679));
			builder.setShowWhen(true);
            builder.setWhen(System.currentTimeMillis());
			/*
			 * 闪光 DEFAULT_LIGHTS，振动 DEFAULT_VIBRATE 、声音 DEFAULT_SOUND 或者使用默认值 DEFAULT_ALL
			 */
			builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
			// The notification is removed when the user taps it.
			builder.setAutoCancel(true);
			Notification notification = builder.build();
			notificationManager.notify(id, notification);
		}
	}
}
