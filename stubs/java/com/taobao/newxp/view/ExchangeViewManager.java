// Stand-in for the Alimama/Taobao "newxp" exchange-ad view manager
// (com.taobao.newxp.view.ExchangeViewManager). Own code: shows no ad; the container is left as it is.
package com.taobao.newxp.view;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {

	public ExchangeViewManager(Context context, ExchangeDataService service) {
	}

	/** Would place an ad of the given style in the container; this stand-in adds nothing. */
	public void addView(int style, ViewGroup container) {
	}
}
