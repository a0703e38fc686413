/*
 * Converts a user between server JSON and the JSON string kept in preferences; fromJson and toJson
 * use the same keys, so a stored user reads back unchanged.
 */
package com.bj.soft.hreader.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as the server gives it: id, token and VIP flag (1 = VIP).
 */
public class QReaderUserInfo {
	public String mUserId = "";
	public String mToken = "";
	public int mIsVIP = 0;

	public static QReaderUserInfo fromJson(JSONObject json) {
		// A missing or empty userId gives null, which callers such as isLogin read as no user.
		if (json == null || json.optString("userId", "").length() == 0) {
			return null;
		}
		QReaderUserInfo info = new QReaderUserInfo();
		info.mUserId = json.optString("userId", "");
		info.mToken = json.optString("token", "");
		info.mIsVIP = json.optInt("isVip", 0);
		return info;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", mUserId).put("token", mToken).put("isVip", mIsVIP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
