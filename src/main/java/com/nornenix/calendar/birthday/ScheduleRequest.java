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

    private ShiGuangInfo schedule;

    private String note;

    /**
     * Writes the schedule's count, its key, then note, and always returns 2.
     */
    public final int write(PacketBuffer pb) {
        pb.writeInt(schedule.getUid());
        pb.writeLong(schedule.getRecordId());
        pb.writeString(note);

        return 2;
    }

    /**
     * @return the schedule
     */
    public final ShiGuangInfo getSchedule() {
        return schedule;
    }

    /**
     * @param schedule
     *            the schedule to set
     */
    public final void setSchedule(ShiGuangInfo schedule) {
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
        schedule.setRecordId(buffer.getLong());

        // 8
        buffer = ByteBuffer.wrap(body, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setVersion(buffer.getLong());

        // 4
        buffer = ByteBuffer.wrap(body, 31, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setImageMainColor(buffer.getInt());

        // 8,lat
        buffer = ByteBuffer.wrap(body, 35, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setLongitude(buffer.getDouble());

        // 8,lon
        buffer = ByteBuffer.wrap(body, 43, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setLatitude(buffer.getDouble());

        // 8,alt
        buffer = ByteBuffer.wrap(body, 51, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setAltitude(buffer.getDouble());

        // 1
        buffer = ByteBuffer.wrap(body, 59, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setIsRemind(buffer.get());

        // 1
        buffer = ByteBuffer.wrap(body, 60, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setIsShare(buffer.get());

        // 8,size
        buffer = ByteBuffer.wrap(body, 61, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setClientCreateTime(buffer.getLong());

        // 8,used
        buffer = ByteBuffer.wrap(body, 69, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setClientUpdateTime(buffer.getLong());

        // 8,free
        buffer = ByteBuffer.wrap(body, 77, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setServerCreateTime(buffer.getLong());

        // 8,total
        buffer = ByteBuffer.wrap(body, 85, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setServerUpdateTime(buffer.getLong());

        // 8,max
        buffer = ByteBuffer.wrap(body, 93, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setRemindStartTime(buffer.getLong());

        // 8,limit
        buffer = ByteBuffer.wrap(body, 101, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setRemindEndTime(buffer.getLong());

        // 1,code
        buffer = ByteBuffer.wrap(body, 109, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setRemindSet(buffer.get());

        // 1,flags
        buffer = ByteBuffer.wrap(body, 110, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        schedule.setIsDelete(buffer.get());

        // The terms after len sum to 98, the width of the fixed fields. With len 13, j = 111,
        // where the title starts. This value is kept only when the title is null, which gives len
        // + 100.
        int j = len + 1 + 1 + 8 + 8 + 4 + 8 + 8 + 8 + 1 + 1 + 8 + 8 + 8 + 8 + 8
                + 8 + 1 + 1;

        // title
        // 获取日程标题
        schedule.setImageUrl(PacketBuffer.readString(body, 111));

        // Each string is read twice; the second read only tests for null. A non-null string
        // advances j by its encoded byte length plus 2, so a 5-byte title puts the next string at
        // 118. A null string advances j by 2.
        if (PacketBuffer.readString(body, 111) != null) {
            j = 111 + schedule.getImageUrl().getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // 获取其他
        schedule.setTitle(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            j = j + schedule.getTitle().getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // note
        schedule.setContent(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            j = j + schedule.getContent().getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // 获取其他
        schedule.setContentFormat(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            len = schedule.getContentFormat().getBytes().length;
        }

    }
}
