/*
 * Requests one time record by uid and recordId and parses the detailed reply into the caller's
 * ShiGuangInfo. The caller sets shiGuang and sessionKey, writes, sends, and then calls parse with
 * the raw reply and len. Parse keeps succeed and errorCode here and writes every record field
 * except uid into shiGuang. Fixed fields sit at fixed offsets from 13, then four strings follow
 * back to back, each at an offset found from the one before it.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 拾光单条记录明细请求（34）与应答（35）
 * 
 * 
 */
public final class ShiGuangDetailPacket implements Serializable {

    /**
     * shiGuang must be set with setShiGuang before write or parse, because both dereference it.
     */
    private byte succeed;

    private byte errorCode;

    private ShiGuangInfo shiGuang;

    private String sessionKey;

    /**
     * Writes the shiGuang's uid, its recordId, then sessionKey, and always returns 2.
     */
    public final int write(PacketBuffer pb) {
        // Only uid and recordId come from the record, so the other fields of shiGuang need not be
        // set before write.
        pb.writeInt(shiGuang.getUid());
        pb.writeLong(shiGuang.getRecordId());
        pb.writeString(sessionKey);

        return 2;
    }

    /**
     * @return the shiGuang
     */
    public final ShiGuangInfo getShiGuang() {
        return shiGuang;
    }

    /**
     * @param shiGuang
     *            the shiGuang to set
     */
    public final void setShiGuang(ShiGuangInfo shiGuang) {
        this.shiGuang = shiGuang;
    }

    /**
     * @param sessionKey
     *            the sessionKey to set
     */
    public final void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * The fixed fields span bytes 13 to 110, little-endian, so body needs at least 111 bytes. The
     * longitude, latitude and altitude slots are 8-byte doubles.
     */
    public final void parse(byte[] body, int len) {
        // 1
        ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Byte order has no effect on a one-byte get; succeed is the signed value of body[13].
        this.succeed = buffer.get();

        // 1
        buffer = ByteBuffer.wrap(body, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.errorCode = buffer.get();

        // 8
        buffer = ByteBuffer.wrap(body, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Overwrites the recordId that write sent with the one the reply carries, in the same
        // object the caller passed to setShiGuang.
        shiGuang.setRecordId(buffer.getLong());

        // 8
        buffer = ByteBuffer.wrap(body, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setVersion(buffer.getLong());

        // 4
        buffer = ByteBuffer.wrap(body, 31, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setImageMainColor(buffer.getInt());

        // 8,longitude
        buffer = ByteBuffer.wrap(body, 35, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // getDouble reads the eight bytes as a little-endian IEEE 754 double, so the slot holds
        // raw double bits, not a scaled integer.
        shiGuang.setLongitude(buffer.getDouble());

        // 8,latitude
        buffer = ByteBuffer.wrap(body, 43, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setLatitude(buffer.getDouble());

        // 8,altitude
        buffer = ByteBuffer.wrap(body, 51, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setAltitude(buffer.getDouble());

        // 1
        buffer = ByteBuffer.wrap(body, 59, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setIsRemind(buffer.get());

        // 1
        buffer = ByteBuffer.wrap(body, 60, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setIsShare(buffer.get());

        // 8,clientCreateTime
        buffer = ByteBuffer.wrap(body, 61, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setClientCreateTime(buffer.getLong());

        // 8,clientUpdateTime
        buffer = ByteBuffer.wrap(body, 69, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setClientUpdateTime(buffer.getLong());

        // 8,serverCreateTime
        buffer = ByteBuffer.wrap(body, 77, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The server times sit between the client times and the remind times. This is the one
        // place where this reply's order differs from what ShiGuangUploadPacket.write sends.
        shiGuang.setServerCreateTime(buffer.getLong());

        // 8,serverUpdateTime
        buffer = ByteBuffer.wrap(body, 85, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setServerUpdateTime(buffer.getLong());

        // 8,remindStartTime
        buffer = ByteBuffer.wrap(body, 93, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // A short reply stops at the first wrap that passes its end. With 100 bytes, every field
        // through serverUpdateTime is set, then the wrap at 93 throws, and the remind times,
        // remindSet, isDelete and the strings keep their earlier values.
        shiGuang.setRemindStartTime(buffer.getLong());

        // 8,remindEndTime
        buffer = ByteBuffer.wrap(body, 101, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setRemindEndTime(buffer.getLong());

        // 1,remindSet
        buffer = ByteBuffer.wrap(body, 109, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setRemindSet(buffer.get());

        // 1,isDelete
        buffer = ByteBuffer.wrap(body, 110, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setIsDelete(buffer.get());

        // The terms after len sum to 98, the width of the fixed fields. With len 13, j = 111,
        // where the imageUrl starts. This value is kept only when the imageUrl is null, which gives
        // len + 100.
        int j = len + 1 + 1 + 8 + 8 + 4 + 8 + 8 + 8 + 1 + 1 + 8 + 8 + 8 + 8 + 8
                + 8 + 1 + 1;

        // imageUrl
        // 获取图片地址
        shiGuang.setImageUrl(PacketBuffer.readString(body, 111));

        // Each string is read twice; the second read only tests for null. A non-null string
        // advances j by its encoded byte length plus 2, so a 5-byte imageUrl puts the next string at
        // 118. A null string advances j by 2.
        if (PacketBuffer.readString(body, 111) != null) {
            j = 111 + shiGuang.getImageUrl().getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // 获取其他
        shiGuang.setTitle(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            // With j at 113 and a 5-byte title, content starts at 113 + 5 + 2 = 120.
            j = j + shiGuang.getTitle().getBytes().length + 2;
        }
        else {
            // A null title still takes 2 bytes, so j moves by 2 and content is read right after
            // it.
            j += 2;
        }

        // content
        shiGuang.setContent(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            // j now points past content; contentFormat is read from there and is the last string
            // parse takes.
            j = j + shiGuang.getContent().getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // 获取其他
        shiGuang.setContentFormat(PacketBuffer.readString(body, j));

        if (PacketBuffer.readString(body, j) != null) {
            len = shiGuang.getContentFormat().getBytes().length;
        }

    }
}
