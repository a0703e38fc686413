/* Stand-in for the Tencent WeChat SDK (not served by any registry): response handler. */
package com.tencent.mm.sdk.openapi;

public interface b {
	void a(com.tencent.mm.sdk.modelbase.b resp);
}
