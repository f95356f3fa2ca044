package com.nornenix.calendar.birthday;

import java.io.Serializable;

/**
 * 数据包实体
 * 
 * 
 */
public final class PacketPayload implements Serializable
{
    /**
     * version and subVersion are always 1: no constructor or setter changes them, and no getter
     * exposes them.
     */
    private byte version = 1;
    private byte subVersion = 1;
    private short command;
    private short flags;
    private String firstText;
    private String secondText;
    private int length;
    private byte[] body;

    public PacketPayload(short command, short flags, String firstText, String secondText, int length, byte[] body)
    {
        super();
        this.command = command;
        this.flags = flags;
        this.firstText = firstText;
        this.secondText = secondText;
        // length is stored as given and never compared with body.length. body is kept by
        // reference, not copied.
        this.length = length;
        this.body = body;
    }

    /**
     * @return the firstText
     */
    public final String getFirstText() {
        return firstText;
    }

    /**
     * @return the secondText
     */
    public final String getSecondText() {
        return secondText;
    }

    /**
     * @return the length
     */
    public final int getLength() {
        return length;
    }

    /**
     * @return the body
     */
    public final byte[] getBody() {
        return body;
    }

}
