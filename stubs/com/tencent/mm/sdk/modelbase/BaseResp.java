/* Stand-in for the Tencent WeChat SDK (not served by any registry): response base. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
