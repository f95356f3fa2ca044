// Stand-in for the Tencent QQ Connect open SDK auth handle (com.tencent.connect.auth.QQAuth).
// Own code: it never signs anyone in.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}
}
