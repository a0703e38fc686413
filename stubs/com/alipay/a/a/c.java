/* Stand-in for the Alipay SDK JSON converter (not served by any registry): value-to-JSON converter. */
package com.alipay.a.a;

public interface c {
	Object a(Object value);

	boolean a(Class cls);
}
