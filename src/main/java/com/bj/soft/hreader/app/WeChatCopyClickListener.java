/*
 * A CopyTextClickListener over the given text view, with null as its second argument.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.widget.TextView;

final class WeChatCopyClickListener extends CopyTextClickListener {
	WeChatCopyClickListener(Activity act, TextView textView) {
		super(act, null, textView);
	}
}
