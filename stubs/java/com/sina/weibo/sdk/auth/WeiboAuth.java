// Stand-in for the Sina Weibo SDK auth entry (com.sina.weibo.sdk.auth.WeiboAuth). Own code: it never
// signs anyone in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
