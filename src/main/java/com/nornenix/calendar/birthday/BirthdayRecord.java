package com.nornenix.calendar.birthday;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 生日提醒记录实体
 * 
 * 
 */
public final class BirthdayRecord implements Serializable {

    /**
     * write sends only kind, recordId and memo. parse reads every other field from byte 13 on but
     * never sets kind or memo.
     */
    private int kind;

    private long recordId;

    private byte calendarType;

    private byte reminderType;

    private long birthday;

    private byte remindAhead;

    private byte lunarFlag;

    private int birthYear;

    private int birthMonth;

    private byte sex;

    private long createdAt;

    private long updatedAt;

    private long nextRemind;

    private long expireTime;

    private byte syncFlag;

    private String headline;

    private String personName;

    private String mobile;

    private String remark;

    private String memo;

    public BirthdayRecord(int kind, long recordId, String memo) {
        super();
        this.kind = kind;
        this.recordId = recordId;
        this.memo = memo;
    }

    /**
     * Writes kind, recordId and memo in that order and always returns 2.
     */
    public final int write(PacketBuffer pb) {
        pb.writeInt(kind);
        pb.writeLong(recordId);
        pb.writeString(memo);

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
        ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.calendarType = buffer.get();

        buffer = ByteBuffer.wrap(body, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.reminderType = buffer.get();

        buffer = ByteBuffer.wrap(body, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.recordId = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.birthday = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 31, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.remindAhead = buffer.get();

        buffer = ByteBuffer.wrap(body, 32, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.lunarFlag = buffer.get();

        buffer = ByteBuffer.wrap(body, 33, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.birthYear = buffer.getInt();

        buffer = ByteBuffer.wrap(body, 37, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.birthMonth = buffer.getInt();

        buffer = ByteBuffer.wrap(body, 41, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.sex = buffer.get();

        buffer = ByteBuffer.wrap(body, 42, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.createdAt = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 50, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.updatedAt = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 58, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.nextRemind = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 66, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.expireTime = buffer.getLong();

        buffer = ByteBuffer.wrap(body, 74, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.syncFlag = buffer.get();

        // 跳过定长字段后的偏移
        int j = len + 1 + 1 + 8 + 8 + 1 + 1 + 4 + 4 + 1 + 8 + 8 + 8 + 8 + 1;
        // The constant terms above sum to 62, the width of the fixed fields, so j = len + 62. With
        // len 13 that gives 75, where the headline starts.
        this.headline = PacketBuffer.readString(body, 75);

        // The second readString call only tests for null. If non-null, the next offset is 75 plus
        // the headline's byte length in the platform default charset plus 2, so a 3-byte headline
        // puts personName at 80. If null, j stays len + 62 and only gains 2.
        if (PacketBuffer.readString(body, 75) != null) {
            j = 75 + headline.getBytes().length + 2;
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

        this.mobile = PacketBuffer.readString(body, j);

        if (PacketBuffer.readString(body, j) != null) {
            j = j + mobile.getBytes().length + 2;
        }
        else {
            j += 2;
        }

        this.remark = PacketBuffer.readString(body, j);

        if (PacketBuffer.readString(body, j) != null) {
            j = j + remark.getBytes().length + 2;
        }
        // Logs headline, personName, mobile and remark under this tag on every parse.
        LogUtil.log("GetBirthDayRequestBean", "获取单条生日记录结果：head=" + headline
                + ",personName=" + personName + ",mobile=" + mobile + ",remark="
                + remark);
    }

    /**
     * @return the birthday
     */
    public final long getBirthday() {
        return birthday;
    }

    /**
     * @return the remindAhead
     */
    public final byte getRemindAhead() {
        return remindAhead;
    }

    /**
     * @return the lunarFlag
     */
    public final byte getLunarFlag() {
        return lunarFlag;
    }

    /**
     * @return the birthYear
     */
    public final int getBirthYear() {
        return birthYear;
    }

    /**
     * @return the birthMonth
     */
    public final int getBirthMonth() {
        return birthMonth;
    }

    /**
     * @return the sex
     */
    public final byte getSex() {
        return sex;
    }

    /**
     * @return the createdAt
     */
    public final long getCreatedAt() {
        return createdAt;
    }

    /**
     * @return the updatedAt
     */
    public final long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @return the nextRemind
     */
    public final long getNextRemind() {
        return nextRemind;
    }

    /**
     * @return the expireTime
     */
    public final long getExpireTime() {
        return expireTime;
    }

    /**
     * @return the syncFlag
     */
    public final byte getSyncFlag() {
        return syncFlag;
    }

    /**
     * @return the headline
     */
    public final String getHeadline() {
        return headline;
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
        return remark;
    }

}
