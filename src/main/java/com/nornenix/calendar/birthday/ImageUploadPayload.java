/*
 * Carries one file for upload: its name, extension, a declared length and the raw bytes, all fixed
 * by the constructor with no setters. The getters hand back exactly what was passed in.
 */
package com.nornenix.calendar.birthday;

import java.io.Serializable;

/**
 * 图片上传数据：文件名、扩展名、长度和文件字节
 * 
 * 
 */
public final class ImageUploadPayload implements Serializable
{
    /**
     * version and subVersion are always 1: no constructor or setter changes them, and no getter
     * exposes them.
     */
    private byte version = 1;
    private byte subVersion = 1;
    private short command;
    private short flags;
    private String fileName;
    private String extension;
    private int length;
    private byte[] body;

    public ImageUploadPayload(short command, short flags, String fileName, String extension, int length, byte[] body)
    {
        super();
        this.command = command;
        this.flags = flags;
        this.fileName = fileName;
        this.extension = extension;
        // length is stored as given and never compared with body.length. body is kept by
        // reference, not copied.
        this.length = length;
        this.body = body;
    }

    /**
     * @return the fileName
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * @return the extension
     */
    public final String getExtension() {
        return extension;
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
        // Returns the same array the constructor received, so a write to it by any holder changes
        // what every other holder sees.
        return body;
    }

}
