// Stand-in for the Sina Weibo SDK single-sign-on handler (com.sina.weibo.sdk.auth.sso.SsoHandler).
// Own code: no Weibo client is ever asked, so a returning result signs nobody in.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
