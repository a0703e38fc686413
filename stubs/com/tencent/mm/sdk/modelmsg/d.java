/* Stand-in for the Tencent WeChat SDK (not served by any registry): auth response carrying the code. */
package com.tencent.mm.sdk.modelmsg;

public class d extends com.tencent.mm.sdk.modelbase.b {
	public String b;

	@Override
	public int a() {
		return 1;
	}
}
