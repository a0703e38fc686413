/*
 * Puts the text a TextView shows on the clipboard and confirms with a toast. The static copy
 * method is shared with RandomCopyClickListener, which picks the TextView itself.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.utils.DialogUtil;

// Copies a contact number of the customer-service dialog; the dialog stays open.
class CopyTextClickListener implements View.OnClickListener {
	private Activity activity;
	private TextView textView;

	CopyTextClickListener(Activity act, Dialog dialog, TextView textView) {
		activity = act;
		this.textView = textView;
	}

	public final void onClick(View v) {
		copy(activity, textView);
	}

	static void copy(Activity activity, TextView textView) {
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is read at click time, so whatever the view shows then is copied, not its text
		// at construction.
		cm.setPrimaryClip(ClipData.newPlainText("kf", textView.getText()));
		// The toast repeats the copied text, so the user sees which number was taken.
		DialogUtil.showToast(activity, "已复制到剪贴板：" + textView.getText(), Toast.LENGTH_SHORT);
	}
}
