/* Stand-in for the Tencent WeChat SDK (not served by any registry): auth answered locally with a stable per-device code. */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import java.security.MessageDigest;

public class c {
	// WeChat counts as installed when the package manager knows its package.
	static boolean installed(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static a a(final Context context, final String appId) {
		return new a() {
			private String registered = appId;

			@Override
			public boolean a(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean a() {
				return installed(context);
			}

			@Override
			public boolean a(com.tencent.mm.sdk.modelmsg.c req) {
				if (!a()) {
					return false;
				}
				String pkg = context.getPackageName();
				Intent i = new Intent();
				i.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("_wxapi_errcode", 0);
				i.putExtra("_wxapi_code", code());
				i.putExtra("_wxapi_state", req.b);
				context.startActivity(i);
				return true;
			}

			@Override
			public boolean a(Intent intent, b handler) {
				if (intent == null || !intent.hasExtra("_wxapi_errcode")) {
					return false;
				}
				com.tencent.mm.sdk.modelmsg.d resp = new com.tencent.mm.sdk.modelmsg.d();
				resp.a = intent.getIntExtra("_wxapi_errcode", 0);
				resp.b = intent.getStringExtra("_wxapi_code");
				handler.a(resp);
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
