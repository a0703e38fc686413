/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): hex and UTF-8 helpers. */
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public class Util {
	public static String toHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte x : bytes) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	public static byte[] getBytesUTF8(String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}
}
