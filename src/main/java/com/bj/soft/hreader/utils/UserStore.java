package com.bj.soft.hreader.utils;

import android.os.Environment;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import java.io.File;

/**
 * The app's user store: the current user, kept in memory and read back from the stored user
 * after a restart; and the setting files under <external storage>/bookreader/.
 */
public class UserStore {
	/**
	 * Read and written only under the class lock; readSetting doesn't touch it.
	 */
	private static QReaderUserInfo user;

	/**
	 * Loads lazily, so after clearUser the next call reads the stored user again. clearUser alone
	 * is no sign-out.
	 */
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
			return DownloadHelper.readFile(file).trim();
		} catch (Exception e) {
			return "";
		}
	}
}
