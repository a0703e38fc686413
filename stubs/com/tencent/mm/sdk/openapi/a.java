/* Stand-in for the Tencent WeChat SDK (not served by any registry): API (register, installed, auth, handle intent). */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface a {
	boolean a(String appId);

	boolean a();

	boolean a(com.tencent.mm.sdk.modelmsg.c req);

	boolean a(Intent intent, b handler);
}
