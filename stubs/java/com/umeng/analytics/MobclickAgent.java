// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). Own code: page
// statistics calls are accepted and dropped; nothing is recorded or sent.
package com.umeng.analytics;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
