/* Stand-in for the AMap location SDK helper (not served by any registry): raw type and application context. */
package com.loc;

import android.app.ActivityThread;
import android.content.Context;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a {
	public static Class a(Type type) {
		if (type instanceof Class) {
			return (Class) type;
		}
		if (type instanceof ParameterizedType) {
			return a(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType) {
			return Array.newInstance(a(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		return Object.class;
	}

	public static Context b() {
		return ActivityThread.currentApplication();
	}
}
