/*
 * Serves both sides of a single birthday-record lookup: the constructor sets the request key,
 * write sends it through a PacketBuffer, and parse later decodes the reply array into the fields
 * read by the getters. Fixed-width fields sit at hard-coded little-endian offsets. Four
 * length-prefixed strings follow one after another, each located from the one before it. The same
 * instance is used in both directions, so recordId holds the requested id until parse replaces it
 * with the id in the reply.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 生日单条记录明细请求（66）与应答（67）
 * 
 * 
 */
public final class BirthdayDetailPacket implements Serializable {

    /**
     * write sends only uid, recordId and sessionKey. parse reads every other field from byte 13
     * on but never sets uid or sessionKey.
     */
    private int uid;

    /**
     * Sent by write, then overwritten by parse with the 8 bytes at offset 15.
     */
    private long recordId;

    private byte succeed;

    private byte errorCode;

    private long version;

    private byte gender;

    private byte birthdayUsing;

    private int birthdayGregorian;

    private int birthdayLunar;

    private byte remindSet;

    private long clientCreateTime;

    private long clientUpdateTime;

    private long serverCreateTime;

    private long serverUpdateTime;

    private byte isDelete;

    private String headUrl;

    private String personName;

    private String mobile;

    private String remark;

    private String sessionKey;

    /**
     * Only the request fields are set; every reply field stays 0 or null until parse runs.
     */
    public BirthdayDetailPacket(int uid, long recordId, String sessionKey) {
        super();
        this.uid = uid;
        this.recordId = recordId;
        this.sessionKey = sessionKey;
    }

    /**
     * Writes uid, recordId and sessionKey in that order and always returns 2.
     */
    public final int write(PacketBuffer pb) {
        pb.writeInt(uid);
        pb.writeLong(recordId);
        pb.writeString(sessionKey);

        return 2;
    }

    /**
     * @return the recordId
     */
    public final long getRecordId() {
        return recordId;
    }

    /**
     * The fixed fields run little-endian from byte 13 to 74. body must hold at least 75 bytes, or
     * ByteBuffer.wrap throws IndexOutOfBoundsException.
     */
    public final void parse(byte[] body, int len) {
        // Each field gets its own view over the same array, starting at the field's offset. The
        // byte order is set on every view because ByteBuffer.wrap starts big-endian.
        ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.succeed = buffer.get();

        buffer = ByteBuffer.wrap(body, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.errorCode = buffer.get();

        buffer = ByteBuffer.wrap(body, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // This overwrites the recordId that the constructor set.
        this.recordId = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.version = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 31, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.gender = buffer.get();

        buffer = ByteBuffer.wrap(body, 32, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.birthdayUsing = buffer.get();

        buffer = ByteBuffer.wrap(body, 33, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // A 4-byte little-endian int, so bytes 0A 00 00 00 at offset 33 give 10; no date
        // conversion happens here.
        this.birthdayGregorian = buffer.getInt();

        buffer = ByteBuffer.wrap(body, 37, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.birthdayLunar = buffer.getInt();

        buffer = ByteBuffer.wrap(body, 41, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.remindSet = buffer.get();

        // The four time fields are consecutive 8-byte longs at 42, 50, 58 and 66.
        buffer = ByteBuffer.wrap(body, 42, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.clientCreateTime = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 50, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.clientUpdateTime = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 58, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.serverCreateTime = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 66, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.serverUpdateTime = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 74, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // This is the last fixed byte; the strings begin right after it.
        this.isDelete = buffer.get();

        // 跳过定长字段后的偏移
        int j = len + 1 + 1 + 8 + 8 + 1 + 1 + 4 + 4 + 1 + 8 + 8 + 8 + 8 + 1;
        // The constant terms above sum to 62, the width of the fixed fields, so j = len + 62. With
        // len 13 that gives 75, where the headUrl starts.
        this.headUrl = PacketBuffer.readString(body, 75);

        // The second readString call only tests for null. If non-null, the next offset is 75 plus
        // the headUrl's byte length in the platform default charset plus 2, so a 3-byte headUrl
        // puts personName at 80. If null, j stays len + 62 and only gains 2.
        if (PacketBuffer.readString(body, 75) != null) {
            j = 75 + headUrl.getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // Each later string follows the same rule: advance by its encoded byte length plus 2, or
        // by 2 alone when it is null.
        this.personName = PacketBuffer.readString(body, j);

        if (PacketBuffer.readString(body, j) != null) {
            j = j + personName.getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // With personName at 80 and 2 bytes long, mobile is read at 84.
        this.mobile = PacketBuffer.readString(body, j);

        if (PacketBuffer.readString(body, j) != null) {
            j = j + mobile.getBytes().length + 2;
        }
        else {
            j += 2;
        }

        // remark is the last string read. A null result advances the offset by nothing further,
        // because this step has no else branch.
        this.remark = PacketBuffer.readString(body, j);

        if (PacketBuffer.readString(body, j) != null) {
            j = j + remark.getBytes().length + 2;
        }
        // Logs headUrl, personName, mobile and remark under this tag on every parse.
        LogUtil.log("GetBirthDayRequestBean", "获取单条生日记录结果：head=" + headUrl
                + ",personName=" + personName + ",mobile=" + mobile + ",remark="
                + remark);
    }

    /**
     * @return the version
     */
    public final long getVersion() {
        // Returns 0 until parse has run, then the value from offset 23.
        return version;
    }

    /**
     * @return the gender
     */
    public final byte getGender() {
        // Returns the raw signed byte from offset 31, with no mapping applied.
        return gender;
    }

    /**
     * @return the birthdayUsing
     */
    public final byte getBirthdayUsing() {
        return birthdayUsing;
    }

    /**
     * @return the birthdayGregorian
     */
    public final int getBirthdayGregorian() {
        // Returns the int from offset 33 exactly as received.
        return birthdayGregorian;
    }

    /**
     * @return the birthdayLunar
     */
    public final int getBirthdayLunar() {
        // Returns the int from offset 37 exactly as received.
        return birthdayLunar;
    }

    /**
     * @return the remindSet
     */
    public final byte getRemindSet() {
        return remindSet;
    }

    /**
     * @return the clientCreateTime
     */
    public final long getClientCreateTime() {
        return clientCreateTime;
    }

    /**
     * @return the clientUpdateTime
     */
    public final long getClientUpdateTime() {
        return clientUpdateTime;
    }

    /**
     * @return the serverCreateTime
     */
    public final long getServerCreateTime() {
        return serverCreateTime;
    }

    /**
     * @return the serverUpdateTime
     */
    public final long getServerUpdateTime() {
        return serverUpdateTime;
    }

    /**
     * @return the isDelete
     */
    public final byte getIsDelete() {
        return isDelete;
    }

    /**
     * @return the headUrl
     */
    public final String getHeadUrl() {
        // Returns null if readString yielded null at offset 75, or if parse has not run.
        return headUrl;
    }

    /**
     * @return the personName
     */
    public final String getPersonName() {
        return personName;
    }

    /**
     * @return the mobile
     */
    public final String getMobile() {
        return mobile;
    }

    /**
     * @return the remark
     */
    public final String getRemark() {
        // Returns null until parse has run, or when readString gave null at remark's offset.
        return remark;
    }

}
