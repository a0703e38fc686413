package com.bj.soft.hreader.bookstore;

import android.app.Activity;

import com.bj.soft.hreader.app.QReaderCheckOrderActivity;

/**
 * The purchase page. Paying leaves it for the payment app; on coming back the order check opens.
 */
public class QRPurchaseWebActivity extends QReaderWebActivity {

	private boolean mLeft;
	private boolean mChecking;

	public static void starActivity(Activity activity, String url, String backLabel) {
		start(activity, QRPurchaseWebActivity.class, url, backLabel, "");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// hidden by the order check itself: not a payment
		mLeft = !mChecking;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pay app: onStop sets mLeft, and onResume opens the check with mChecking set; the check's
		// own stop then leaves mLeft false, so the check never repeats.
		mChecking = mLeft;
		mLeft = false;
		if (mChecking) {
			QReaderCheckOrderActivity.open(this);
		}
	}
}
