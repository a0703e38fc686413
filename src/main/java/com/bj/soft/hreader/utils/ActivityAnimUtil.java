package com.bj.soft.hreader.utils;

import android.app.Activity;

public class ActivityAnimUtil {

	// Takes effect only right after startActivity or finish.
	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		// Passing 0 for either id gives that side no animation.
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
