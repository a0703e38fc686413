/* Stand-in for the Tencent WeChat SDK (not served by any registry): payment API that never pays. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return c.installed(context);
			}

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Log.i("WXAPI", "pay request not sent (stand-in): " + (req == null ? null : req.prepayId));
				return false;
			}
		};
	}
}
