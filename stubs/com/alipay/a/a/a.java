/* Stand-in for the Alipay SDK JSON converter (not served by any registry): converts a JSON value to a simple type. */
package com.alipay.a.a;

import java.lang.reflect.Type;
import org.json.JSONObject;

public class a {
	public static Object a(Object json, Type type) {
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		Class<?> k = com.loc.a.a(type);
		String s = String.valueOf(json);
		if (k == String.class) {
			return s;
		}
		if (k == int.class || k == Integer.class) {
			return json instanceof Number ? ((Number) json).intValue() : Integer.parseInt(s.trim());
		}
		if (k == long.class || k == Long.class) {
			return json instanceof Number ? ((Number) json).longValue() : Long.parseLong(s.trim());
		}
		if (k == double.class || k == Double.class) {
			return json instanceof Number ? ((Number) json).doubleValue() : Double.parseDouble(s.trim());
		}
		if (k == boolean.class || k == Boolean.class) {
			return json instanceof Boolean ? json : Boolean.parseBoolean(s.trim());
		}
		return json;
	}
}
