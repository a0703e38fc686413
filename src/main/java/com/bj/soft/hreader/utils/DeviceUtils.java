package com.bj.soft.hreader.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.download.DownloadHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class DeviceUtils {

	// Today as yyyyMMdd, e.g. 20261212.
	public static int getCurrentDate() {
		// As an int, later days compare greater, but 1 less is not always a real date: 20261201 -
		// 1 = 20261200.
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	/**
	 * The system's Android id; without one, an id made once and kept in the preferences.
	 */
	public static String getDeviceId() {
		String id = Settings.Secure.getString(QReaderApplication.appContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = DownloadHelper.getPrefString("qr_device_id", "");
			if (TextUtils.isEmpty(id)) {
				// 16 hex characters: the first half of a UUID's 32 hex digits.
				id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				DownloadHelper.setPrefString("qr_device_id", id);
			}
		}
		return id;
	}
}
