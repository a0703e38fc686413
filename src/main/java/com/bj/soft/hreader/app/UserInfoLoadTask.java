package com.bj.soft.hreader.app;

import com.bj.soft.hreader.utils.DeviceUtils;

// Registers this device's user with the server.
final class UserInfoLoadTask extends UserInfoFetcher {
	UserInfoLoadTask(QReaderSplashActivity activity, UserInfoCallback callback) {
		// The params start with & because requestServer appends them right after the user's
		// parameters.
		super(activity, callback, "user/register", "&deviceId=" + DeviceUtils.getDeviceId());
	}
}
