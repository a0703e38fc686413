/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): result listener. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
