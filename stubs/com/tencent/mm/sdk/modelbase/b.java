/* Stand-in for the Tencent WeChat SDK (not served by any registry): response base (obfuscated name kept). */
package com.tencent.mm.sdk.modelbase;

public abstract class b {
	public int a;

	public abstract int a();
}
