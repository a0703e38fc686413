/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): error with code and message. */
package com.tencent.tauth;

public class c {
	public int a;
	public String b;

	public c(int code, String message) {
		a = code;
		b = message;
	}
}
