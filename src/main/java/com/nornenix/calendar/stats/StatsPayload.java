/*
 * Serializes one statistics report: type byte 0x12, the 16-byte device identifier, the channel id
 * as a short, the app version as a long, the current time and the source id.
 */
package com.nornenix.calendar.stats;

import android.content.Context;

import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.io.PacketBuffer;

import java.io.Serializable;
import java.util.Random;

/**
 * 统计包
 * 
 */
public final class StatsPayload implements Serializable {

	private Context context = null;

	private int source = 0;
	private byte messageType = (byte) 0x12;
	private byte protocolVersion = (byte) 0x02;
	private byte reportType = (byte) 0x01;

	public StatsPayload(Context context) {
		this.context = context;
	}

	public final int writePayload(PacketBuffer buf) {
		buf.writeByte(messageType);

		// PCID
		long pcid1 = PrefsUtil.getLong(context, "statis_PCID_1");
		long pcid2 = PrefsUtil.getLong(context, "statis_PCID_2");
		// Same rule as DispatchInfo: a zero half triggers a new time-plus-random pair, saved
		// through PrefsUtil under the same key names.
		if (pcid1 == 0l || pcid2 == 0l) {
			pcid1 = System.currentTimeMillis();
			buf.writeLong(pcid1);
			PrefsUtil.putLong(context, "statis_PCID_1", pcid1);

			pcid2 = new Random().nextLong();
			buf.writeLong(pcid2);
			PrefsUtil.putLong(context, "statis_PCID_2", pcid2);
		} else {
			buf.writeLong(pcid1);
			buf.writeLong(pcid2);

		}

		buf.writeShort((short) SystemUtils.getChannelId(context));
		buf.writeLong(SystemUtils.getVersionAsLong(context));
		buf.writeLong(System.currentTimeMillis());
		buf.writeInt(source);

		// The return value is always 2, not the byte count.
		return 2;
	}

	public final void setSource(int source) {
		this.source = source;
	}

}
