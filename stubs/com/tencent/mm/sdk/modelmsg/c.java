/* Stand-in for the Tencent WeChat SDK (not served by any registry): auth request with scope and state. */
package com.tencent.mm.sdk.modelmsg;

public class c {
	public String a_4;
	public String b;
}
