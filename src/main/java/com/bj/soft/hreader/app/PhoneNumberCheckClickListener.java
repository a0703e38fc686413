/*
 * On click, checks the phone field with DownloadHelper.isValidPhoneNumber and shows a long toast
 * asking for a correct number when the check fails. A valid number triggers nothing further here.
 */
package com.bj.soft.hreader.app;

import android.view.View;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadHelper;

final class PhoneNumberCheckClickListener implements View.OnClickListener {
	private QReaderLoginActivity activity;
	PhoneNumberCheckClickListener(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		final String phoneNumberString = activity.phoneEdit.getText()
				.toString();

		if (!DownloadHelper.isValidPhoneNumber(phoneNumberString)) {
			Toast.makeText(
					activity.getApplicationContext(),
					"请输入正确的手机号",
					Toast.LENGTH_LONG).show();
		}
	}
}
