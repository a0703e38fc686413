package com.bj.soft.hreader.push;

import android.content.Context;

import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONObject;

/**
 * Uploads the push client id with the user id; once the server took them, they are stored as
 * the last uploaded pair.
 */
final class GeTuiRequest implements Runnable {
	private String cId;
	private String userId;

	GeTuiRequest(Context context, String cId, String userId) {
		this.cId = cId;
		this.userId = userId;
	}

	@Override
	public void run() {
		JSONObject answer = DownloadHelper.requestServer("push/bind", "&cid=" + cId);
		// Only code 0 counts as taken. No answer or a missing code (-1) leaves the stored pair as
		// it was.
		if (answer != null && answer.optInt("code", -1) == 0) {
			DownloadHelper.setPrefString("qr_oldcid_key", cId);
			DownloadHelper.setPrefString("qr_olduserid_key", userId);
		}
	}
}
