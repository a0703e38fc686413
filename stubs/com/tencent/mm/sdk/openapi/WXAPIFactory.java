/* Stand-in for the Tencent WeChat SDK (not served by any registry): auth answered locally with a stable per-device code; pay never pays. */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import java.security.MessageDigest;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			// WeChat counts as installed when the package manager knows its package.
			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Unlike WeChat, which opens its pay screen, a pay request is only logged and
				// returns false, so no pay result ever arrives.
				if (req instanceof PayReq) {
					Log.i("WXAPI", "pay request not sent (stand-in): " + ((PayReq) req).prepayId);
					return false;
				}
				if (!isWXAppInstalled()) {
					return false;
				}
				// No WeChat screen opens: the app's own WXEntryActivity starts at once with a
				// success code.
				String pkg = context.getPackageName();
				Intent i = new Intent();
				i.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("_wxapi_errcode", 0);
				i.putExtra("_wxapi_code", code());
				i.putExtra("_wxapi_state", ((SendAuth.Req) req).state);
				context.startActivity(i);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_errcode")) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra("_wxapi_errcode", 0);
				resp.code = intent.getStringExtra("_wxapi_code");
				handler.onResp(resp);
				return true;
			}

			private String code() {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				try {
					byte[] d = MessageDigest.getInstance("MD5").digest((registered + (androidId == null ? "" : androidId)).getBytes("UTF-8"));
					StringBuilder sb = new StringBuilder("wx");
					for (byte x : d) {
						sb.append(String.format("%02x", x));
					}
					return sb.toString();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}
}
