/* Stand-in for the Alipay SDK JSON array (not served by any registry): hands on to Android's org.json. */
package org.json.alipay;

import java.util.Collection;
import org.json.JSONArray;
import org.json.JSONException;

public class a extends JSONArray {
	public a() {
	}

	public a(String json) throws JSONException {
		super(json);
	}

	public a(Collection collection) {
		super(collection);
	}

	public int a() {
		return length();
	}

	public Object a(int index) {
		return opt(index);
	}
}
