// Stand-in for the Tencent QQ Connect open SDK client (com.tencent.tauth.Tencent). Own code: it
// never signs anyone in, so there is never a QQ session; logout has nothing to end.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void logout(Context context) {
	}
}
