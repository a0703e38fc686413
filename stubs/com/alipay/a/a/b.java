/* Stand-in for the Alipay SDK JSON converter (not served by any registry): converts a value to its JSON form. */
package com.alipay.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class b {
	public static Object b(Object value) {
		try {
			if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
					|| value instanceof JSONObject || value instanceof JSONArray) {
				return value;
			}
			if (value instanceof Character || value instanceof Enum) {
				return value.toString();
			}
			if (value instanceof Collection) {
				org.json.alipay.a arr = new org.json.alipay.a();
				for (Object o : (Collection<?>) value) {
					arr.put(b(o));
				}
				return arr;
			}
			if (value.getClass().isArray()) {
				org.json.alipay.a arr = new org.json.alipay.a();
				for (int i = 0; i < Array.getLength(value); i++) {
					arr.put(b(Array.get(value, i)));
				}
				return arr;
			}
			JSONObject obj = new JSONObject();
			if (value instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
					obj.put(String.valueOf(e.getKey()), b(e.getValue()));
				}
				return obj;
			}
			for (Class<?> k = value.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
						continue;
					}
					f.setAccessible(true);
					if (!obj.has(f.getName())) {
						obj.put(f.getName(), b(f.get(value)));
					}
				}
			}
			return obj;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
