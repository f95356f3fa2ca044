/*
 * Builds request bodies for the dispatch server and carries the host and two ports that
 * RequestSender fills in from a lookup reply. Both writers put a persistent device identifier of
 * two longs into the packet, creating and saving it in the "calendar_user" preferences on first
 * use. Build with the Context constructor before writing, since writePcid reads prefs, which the
 * no-arg constructor leaves null.
 */
package com.nornenix.calendar.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.io.PacketBuffer;

import java.io.Serializable;
import java.util.Random;

/**
 * 连接统计服务器的请求实体类
 * 
 */
public final class DispatchInfo implements Serializable {

	private byte protocolVersion = (byte) 18;
	private byte reportType = 1;
	private Context context = null;
	private byte state = 1;
	private String host;
	private byte flag;
	private short primaryPort;
	private short secondaryPort;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	public DispatchInfo() {
	}

	public DispatchInfo(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("calendar_user",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	private void writePcid(PacketBuffer buf) {
		// PCID
		long pcid1 = prefs.getLong("statis_PCID_1", 0L);
		long pcid2 = prefs.getLong("statis_PCID_2", 0L);
		// Either half being zero counts as no identifier. A new pair (current time in
		// milliseconds, then a random long) is written and committed, so later calls reuse it.
		if (pcid1 == 0l || pcid2 == 0l) {
			pcid1 = System.currentTimeMillis();
			buf.writeLong(pcid1);
			prefsEditor.putLong("statis_PCID_1", pcid1);

			pcid2 = new Random().nextLong();
			buf.writeLong(pcid2);
			prefsEditor.putLong("statis_PCID_2", pcid2);
			prefsEditor.commit();
		} else {
			buf.writeLong(pcid1);
			buf.writeLong(pcid2);
		}
	}

	/**
	 * Writes version byte 18, the report type and the 16 identifier bytes, 18 bytes in all; the
	 * returned 2 is fixed.
	 */
	public final int writeHeader(PacketBuffer buf) {
		buf.writeByte(protocolVersion);

		buf.writeByte(reportType);

		writePcid(buf);
		return 2;
	}

	public final int writeBody(PacketBuffer buf) {
		buf.writeByte(protocolVersion);

		buf.writeShort((short) SystemUtils.getChannelId(context));

		writePcid(buf);

		buf.writeLong(SystemUtils.getVersionAsLong(context));
		// This byte plus the 32 from the loop pad the body with 33 zero bytes after the version
		// long.
		buf.writeByte((byte) 0x00);
		for (int i = 0; i < 32; i++) {
			buf.writeByte((byte) 0x00);
		}
		return 2;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final void setPrimaryPort(short primaryPort) {
		this.primaryPort = primaryPort;
	}

	public final byte getReportType() {
		return reportType;
	}

	public final String getHost() {
		return host;
	}

	public final void setFlag(byte flag) {
		this.flag = flag;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	public final short getPrimaryPort() {
		return primaryPort;
	}

	public final void setSecondaryPort(short secondaryPort) {
		this.secondaryPort = secondaryPort;
	}

	public final short getSecondaryPort() {
		return secondaryPort;
	}

	public final void setReportType(byte reportType) {
		this.reportType = reportType;
	}

}
