/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): result listener (obfuscated name kept). */
package com.tencent.tauth;

public interface a {
	void onComplete(Object response);

	void onError(c error);

	void onCancel();
}
