package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 备忘记录实体
 * 
 * 
 */
public final class NoteRecord implements Serializable {

	private byte noteType;

	private byte colorIndex;

	private byte alarmFlag;

	private byte repeatFlag;

	private int noteId;

	private int noteCount;

	private String title;

	private String content;

	public NoteRecord(int noteId, int noteCount, String content) {
		super();
		this.noteId = noteId;
		// Default type for notes built here; parse overwrites it with byte 16.
		this.noteType = 10;
		this.noteCount = noteCount;
		this.content = content;
	}

	/**
	 * @return the noteType
	 */
	public final byte getNoteType() {
		return noteType;
	}

	/**
	 * Writes noteId, noteType, noteCount and content in that order and always returns 2.
	 */
	public final int write(PacketBuffer pb) {
		pb.writeInt(noteId);
		pb.writeByte(noteType);
		pb.writeInt(noteCount);
		pb.writeString(content);

		return 2;
	}

	/**
	 * Reads four single bytes at 13 to 16, a little-endian int count at 17 to 20, and title from
	 * 21. content and noteId are not parsed.
	 */
	public final void parse(byte[] body) {
		ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.colorIndex = buffer.get();

		buffer = ByteBuffer.wrap(body, 14, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.alarmFlag = buffer.get();

		buffer = ByteBuffer.wrap(body, 15, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.repeatFlag = buffer.get();

		buffer = ByteBuffer.wrap(body, 16, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.noteType = buffer.get();

		buffer = ByteBuffer.wrap(body, 17, 4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.noteCount = buffer.getInt();

		this.title = PacketBuffer.readString(body, 21);
	}

	/**
	 * @return the noteCount
	 */
	public final int getNoteCount() {
		return noteCount;
	}

	/**
	 * @return the colorIndex
	 */
	public final byte getColorIndex() {
		return colorIndex;
	}

	/**
	 * @return the alarmFlag
	 */
	public final byte getAlarmFlag() {
		return alarmFlag;
	}

	/**
	 * @return the repeatFlag
	 */
	public final byte getRepeatFlag() {
		return repeatFlag;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

}
