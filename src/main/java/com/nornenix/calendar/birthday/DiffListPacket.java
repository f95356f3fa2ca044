/*
 * Asks the server for the records that changed and decodes its answer into DiffItem entries.
 * Before write, the caller fills uid, version and fragment through the setters and sets the public
 * sessionKey field directly. parse then reads five header bytes and one DiffItem for each entry.
 * fragment is both sent in the request and replaced by the reply, so getFragment after parse
 * returns the server's value.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 差异列表请求（32、48、64）与应答
 * 
 * 
 */
public final class DiffListPacket implements Serializable {

	/**
	 * succeed, errorCode, fragment, totalFragments and itemCount are single bytes at offsets 13
	 * to 17; the items follow them.
	 */
	private byte succeed;

	private byte errorCode;

	private byte fragment;

	private byte totalFragments;

	private byte itemCount;

	/**
	 * Public and assigned directly by callers; write passes it to writeString as is, null
	 * included.
	 */
	public String sessionKey;

	private int uid;

	private long version;

	private DiffItem[] items;

	// ---------get/set方法-------------
	public final byte getFragment() {
		return fragment;
	}

	/**
	 * Writes uid, version, fragment and sessionKey in that order and always returns 2.
	 */
	public final int write(PacketBuffer pb) {
		pb.writeInt(uid);
		pb.writeLong(version);
		pb.writeByte(fragment);
		pb.writeString(sessionKey);

		return 2;
	}

	/**
	 * @param fragment
	 *            the fragment to set
	 */
	public final void setFragment(byte fragment) {
		this.fragment = fragment;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public final void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public final void setVersion(long version) {
		this.version = version;
	}

	public final void parse(byte[] body, int len) {
		// Each header byte comes through its own one-byte view at a fixed offset.
		ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.succeed = buffer.get();

		buffer = ByteBuffer.wrap(body, 14, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.errorCode = buffer.get();

		buffer = ByteBuffer.wrap(body, 15, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// This overwrites the fragment that was sent in the request.
		this.fragment = buffer.get();

		buffer = ByteBuffer.wrap(body, 16, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.totalFragments = buffer.get();

		buffer = ByteBuffer.wrap(body, 17, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.itemCount = buffer.get();

		// With len 13, the items start at 18, right after itemCount. Each item takes 24 bytes
		// (recordId, version and clientUpdateTime as little-endian longs), so itemCount 3 reads
		// bytes 18 to 89.
		int arrayOffset = len + 1 + 1 + 1 + 1 + 1;
		// itemCount is a signed byte. 0 yields an empty array, a negative value throws
		// NegativeArraySizeException, and at most 127 items fit.
		DiffItem[] items = new DiffItem[this.itemCount];

		// The loop runs itemCount times, the same as the array length, so every slot is filled
		// when the loop completes.
		for (int i = 0; i < itemCount; i++) {
			// Each item keeps a back-reference to this list.
			DiffItem item = new DiffItem(this);
			buffer = ByteBuffer.wrap(body, arrayOffset, 8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			item.setRecordId(buffer.getLong());
			arrayOffset += 8;

			buffer = ByteBuffer.wrap(body, arrayOffset, 8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			item.setVersion(buffer.getLong());
			arrayOffset += 8;

			buffer = ByteBuffer.wrap(body, arrayOffset, 8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			item.setClientUpdateTime(buffer.getLong());
			arrayOffset += 8;

			items[i] = item;
		}

		// The array is stored only after the loop, so a throw partway through leaves the
		// previously stored items unchanged.
		this.items = items;
	}

	/**
	 * @return the succeed
	 */
	public final byte getSucceed() {
		return succeed;
	}

	/**
	 * @return the errorCode
	 */
	public final byte getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the totalFragments
	 */
	public final byte getTotalFragments() {
		return totalFragments;
	}

	/**
	 * @return the itemCount
	 */
	public final byte getItemCount() {
		return itemCount;
	}

	/**
	 * @return the items
	 */
	public final DiffItem[] getItems() {
		// Returns the stored array itself rather than a copy, and null before parse has run.
		return items;
	}

}
