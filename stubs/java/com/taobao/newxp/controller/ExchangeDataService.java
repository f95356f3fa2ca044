// Stand-in for the Alimama/Taobao "newxp" exchange-ad data service
// (com.taobao.newxp.controller.ExchangeDataService). Own code: fetches nothing.
package com.taobao.newxp.controller;

public class ExchangeDataService {

	public ExchangeDataService(String slotId) {
	}
}
