package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 日程请求
 * 
 * 
 */
public final class ScheduleRequest implements Serializable {

    /**
     * schedule must be set with setSchedule before write or parse, because both dereference it.
     */
    private byte scheduleType;

    private byte version;

    private Stats schedule;

    private String note;

    /**
     * Writes the schedule's count, its key, then note, and always returns 2.
     */
    public final int write(PacketBuffer pb) {
        pb.writeInt(schedule.getCount());
        pb.writeLong(schedule.getKey());
        pb.writeString(note);

        return 2;
    }

    /**
     * @return the schedule
     */
    public final Stats getSchedule() {
        return schedule;
    }

    /**
     * @param schedule
     *            the schedule to set
     */
    public final void setSchedule(Stats schedule) {
        this.schedule = schedule;
    }

    /**
     * @param note
     *            the note to set
     */
    public final void setNote(String note) {
        this.note = note;
    }

    /**
     * The fixed fields span bytes 13 to 110, little-endian, so body needs at least 111 bytes. The
     * lat, lon and alt slots are 8-byte doubles.
     */
    public final void parse(byte[] body, int len) {
        // 1
        ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.scheduleType = buffer.get();

        // 1
        buffer = ByteBuffer.wrap(body, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.version = buffer.get();

        // 8
        buffer = ByteBuffer.wrap(body, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setKey(buffer.getLong());

        // 8
        buffer = ByteBuffer.wrap(body, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setTime(buffer.getLong());

        // 4
        buffer = ByteBuffer.wrap(body, 31, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setLevel(buffer.getInt());

        // 8,lat
        buffer = ByteBuffer.wrap(body, 35, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setLat(buffer.getDouble());

        // 8,lon
        buffer = ByteBuffer.wrap(body, 43, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setLon(buffer.getDouble());

        // 8,alt
        buffer = ByteBuffer.wrap(body, 51, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setAlt(buffer.getDouble());

        // 1
        buffer = ByteBuffer.wrap(body, 59, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setKind(buffer.get());

        // 1
        buffer = ByteBuffer.wrap(body, 60, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setMode(buffer.get());

        // 8,size
        buffer = ByteBuffer.wrap(body, 61, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setSize(buffer.getLong());

        // 8,used
        buffer = ByteBuffer.wrap(body, 69, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setUsed(buffer.getLong());

        // 8,free
        buffer = ByteBuffer.wrap(body, 77, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setFree(buffer.getLong());

        // 8,total
        buffer = ByteBuffer.wrap(body, 85, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setTotal(buffer.getLong());

        // 8,max
        buffer = ByteBuffer.wrap(body, 93, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setMax(buffer.getLong());

        // 8,limit
        buffer = ByteBuffer.wrap(body, 101, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setLimit(buffer.getLong());

        // 1,code
        buffer = ByteBuffer.wrap(body, 109, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setCode(buffer.get());

        // 1,flags
        buffer = ByteBuffer.wrap(body, 110, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setFlags(buffer.get());

        // The terms after len sum to 98, the width of the fixed fields. With len 13, j = 111,
        // where the title starts. This value is kept only when the title is null, which gives len
        // + 100.
        int j = len + 1 + 1 + 8 + 8 + 4 + 8 + 8 + 8 + 1 + 1 + 8 + 8 + 8 + 8 + 8
                + 8 + 1 + 1;

        // title
        // 获取日程标题
        schedule.setTitle(PacketBuffer.readString(body, 111));

        // Each string is read twice; the second read only tests for null. A non-null string
        // advances j by its encoded byte length plus 2, so a 5-byte title puts the next string at
        // 118. A null string advances j by 2.
        if (PacketBuffer.readString(body, 111) != null) {
            j = 111 + schedule.getTitle().getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // 获取其他
        schedule.setBody(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            j = j + schedule.getBody().getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // note
        schedule.setNote(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            j = j + schedule.getNote().getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // 获取其他
        schedule.setTag(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            len = schedule.getTag().getBytes().length;
        }

    }
}
