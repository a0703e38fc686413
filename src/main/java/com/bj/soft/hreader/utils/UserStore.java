package com.bj.soft.hreader.utils;

import android.os.Environment;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import java.io.File;
import java.io.FileInputStream;

/**
 * The app's user store: the current user, kept in memory and read back from the stored user
 * after a restart; and the setting files under <external storage>/bookreader/.
 */
public class UserStore {
	private static QReaderUserInfo user;

	public static synchronized QReaderUserInfo getUser() {
		if (user == null) {
			user = DownloadHelper.getStoredUser("qr_user_info");
		}
		return user;
	}

	public static synchronized void setUser(QReaderUserInfo userInfo) {
		user = userInfo;
	}

	public static synchronized void clearUser() {
		user = null;
	}

	// The trimmed content of a setting file, or "" when it can't be read.
	public static String readSetting(String path) {
		File file = new File(Environment.getExternalStorageDirectory(), "bookreader" + File.separator + path);
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int n = in.read(data);
				return new String(data, 0, Math.max(n, 0), "UTF-8").trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
