// Stand-in for the Alimama/Taobao "newxp" exchange-ad SDK context
// (com.taobao.newxp.common.AlimmContext). Own code: a plain holder; no ad service is contacted.
package com.taobao.newxp.common;

import android.content.Context;

public class AlimmContext {

	private static final AlimmContext INSTANCE = new AlimmContext();

	private AlimmContext() {
	}

	public static AlimmContext getAliContext() {
		return INSTANCE;
	}

	public void init(Context context) {
	}
}
