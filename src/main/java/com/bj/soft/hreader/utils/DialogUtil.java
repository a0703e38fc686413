/*
 * Builds dialogs and shows toasts for a given activity or context. The dialogs are returned
 * without being shown, so the caller must call show() itself.
 */
package com.bj.soft.hreader.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class DialogUtil {

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	// A dialog without title that shows the given view.
	public static Dialog createDialog(Activity activity, View view, boolean canceledOnTouchOutside,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new Dialog(activity);
		// The no-title feature has to be requested before setContentView, because the platform
		// throws if a window feature is requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	public static Dialog createProgressDialog(Activity activity, String msg) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		// A tap outside no longer closes the dialog. Back can still cancel it, because
		// setCancelable is left at its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
