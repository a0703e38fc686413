/* Stand-in for the Alipay SDK JSON converter (not served by any registry): JSON-to-type converter. */
package com.alipay.a.a;

import java.lang.reflect.Type;

public interface d {
	Object a(Object json, Type type);

	boolean a(Class cls);
}
