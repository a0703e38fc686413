/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): error with code and message. */
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;

	public UiError(int code, String message) {
		errorCode = code;
		errorMessage = message;
	}
}
