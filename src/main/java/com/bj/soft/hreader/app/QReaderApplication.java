/*
 * Application.onCreate runs before any activity, so the static context and database are set before
 * screens use them. NetUtil is then initialised with an AppInitListener.
 */
package com.bj.soft.hreader.app;

import android.app.Application;
import android.content.Context;

import com.android.netutil.NetUtil;
import com.bj.soft.hreader.db.DbHelper;

public class QReaderApplication extends Application {
	public static Context appContext;
	public static DbHelper database;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		database = new DbHelper(appContext);
		NetUtil.init(appContext, new AppInitListener(this));
	}
}
