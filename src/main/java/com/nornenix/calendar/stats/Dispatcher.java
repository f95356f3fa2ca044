/*
 * Coordinates the stats network calls: a lookup to the dispatch server fills a DispatchInfo with
 * host and ports, then dispatch reports that info and DispatchTask sends statistics to the same
 * server. The last request and its success flag are static, so every instance overwrites them.
 */
package com.nornenix.calendar.stats;

import android.content.Context;

import com.nornenix.calendar.io.PacketInfo;

public final class Dispatcher {

	private Runnable retryTask = new DispatchTask(this);
	private static boolean lastSendOk = false; // 记录最后一次发送是否成功
	private int sendCount = 0;
	private static PacketInfo currentRequest = null;
	DispatchInfo currentInfo;
	int sourceId;
	Context context;

	/**
	 * 向统计服务器发送数据
	 * 
	 * @param payload
	 * @param host
	 * @param port
	 */
	public static void sendStats(StatsPayload payload, String host, int port) {
		currentRequest = new PacketInfo((byte) 6,
				(byte) 0x01);
		lastSendOk = RequestSender.sendToPort(currentRequest, host, port,
				payload);
	}

	/**
	 * 向服务器发送调度信息
	 * 
	 * @param payload
	 * @param host
	 * @param port
	 */
	private static void sendInfo(DispatchInfo payload, String host, int port) {
		currentRequest = new PacketInfo((byte) 4, (byte) 0x00);

		lastSendOk = RequestSender.sendToPort(currentRequest, host, port,
				payload);
	}

	/**
	 * 连接调度服务器，获取服务器的ip地址及端口号
	 * 
	 * @param payload
	 */

	static void sendToIntegrate(DispatchInfo payload) {
		// Queries the host named by the dispatch.server.example setting; sendAndReceive supplies port 3800.
		currentRequest = new PacketInfo((byte) 2, (byte) 0x00);
		lastSendOk = RequestSender.sendAndReceive(currentRequest,
				System.getProperty("dispatch.server.example", "dispatch.server.example"), payload);
	}

	/**
	 * 开始调度
	 */
	public final void dispatch(DispatchInfo payload) {
		// A missing or incomplete current info, or one left with type 2 by DispatchTask, makes the
		// given payload current and runs a type-1 lookup; payload must be non-null on the first
		// call.
		if (currentInfo == null || currentInfo.getHost() == null
				|| "".equals(currentInfo.getHost())
				|| currentInfo.getPrimaryPort() == 0
				|| currentInfo.getSecondaryPort() == 0) {
			currentInfo = payload;
			currentInfo.setReportType((byte) 1);
			sendToIntegrate(currentInfo);
		}
		if (currentInfo.getReportType() != 1) {
			currentInfo = payload;
			currentInfo.setReportType((byte) 1);
			sendToIntegrate(currentInfo);
		}
		// Alternates ports by call count: the first call (count 1, odd) uses the secondary port,
		// the second uses the primary, and so on.
		sendCount++;
		if (sendCount % 2 == 0) {
			sendInfo(currentInfo, currentInfo.getHost(),
					currentInfo.getPrimaryPort());
		} else {
			sendInfo(currentInfo, currentInfo.getHost(),
					currentInfo.getSecondaryPort());
		}
	}

}
