package com.nornenix.calendar.common.stream.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GrowableBuffer
{
    protected ByteBuffer buffer;
    
    protected int growthIncrement;
    
    public GrowableBuffer(final int n) {
        super();
        this.buffer = null;
        this.growthIncrement = 0;
        if (n < 0) {
            this.buffer = ByteBuffer.allocate(1024);
        }
        else {
            this.buffer = ByteBuffer.allocate(n);
        }
        this.buffer.order(ByteOrder.nativeOrder());
        ((Buffer) this.buffer).position(0);
    }
    
    protected static ByteBuffer allocateHeader() {
        final ByteBuffer allocate = ByteBuffer.allocate(9);
        allocate.order(ByteOrder.nativeOrder());
        ((Buffer) allocate).position(0);
        return allocate;
    }
    
    private void ensureCapacity(final int n) {
        final int position = this.buffer.position();
        final int n2 = n + position;
        final int capacity = this.buffer.capacity();
        if (n2 > capacity) {
            final byte[] array = this.buffer.array();
            int n3;
            if (this.growthIncrement > 0) {
                n3 = capacity + this.growthIncrement;
            }
            else {
                n3 = capacity * 2;
            }
            int n4;
            if (n3 >= n2) {
                n4 = n3;
            }
            else {
                n4 = n2;
            }
            this.buffer = null;
            (this.buffer = ByteBuffer.allocate(n4)).order(ByteOrder.nativeOrder());
            this.buffer.put(array, 0, position);
        }
    }
    
    private boolean wouldOverflow(final int n) {
        return this.buffer != null && this.buffer.position() + n > this.buffer.capacity();
    }
    
    public final synchronized void writeByte(final byte b) {
        this.ensureCapacity(1);
        this.buffer.put(b);
    }
    
    public final synchronized void writeInt(final int i) {
        this.ensureCapacity(4);
        this.buffer.putInt(i);
    }
    
    public final synchronized void writeShort(final short s) {
        this.ensureCapacity(2);
        this.buffer.putShort(s);
    }
    
    public final synchronized void writeBytes(final byte[] src) {
        if (src != null && this.buffer != null) {
            this.ensureCapacity(src.length);
            this.buffer.put(src);
        }
    }
    
    public synchronized void writeBytesPrefix(final byte[] src, final int n) {
        if (this.buffer != null && src != null) {
            this.ensureCapacity(n);
            this.buffer.put(src, 0, n);
        }
    }
    
    public final synchronized int readBytes(final byte[] dst) {
        int length = 0;
        if (!this.wouldOverflow(dst.length)) {
            this.buffer.get(dst, 0, dst.length);
            length = dst.length;
        }
        return length;
    }
    
    public synchronized byte[] toByteArray() {
        byte[] array;
        if (this.buffer == null) {
            array = null;
        }
        else {
            final int position = this.buffer.position();
            array = new byte[position];
            System.arraycopy(this.buffer.array(), 0, array, 0, position);
        }
        return array;
    }
    
    public final void rewind() {
        ((Buffer) this.buffer).position(0);
    }
    
    public final synchronized byte readByte() {
        byte value;
        if (this.buffer == null || this.wouldOverflow(1)) {
            value = 0;
        }
        else {
            value = this.buffer.get();
        }
        return value;
    }
    
    public final synchronized short readShort() {
        short shortValue;
        if (this.wouldOverflow(2)) {
            shortValue = 0;
        }
        else {
            shortValue = this.buffer.getShort();
        }
        return shortValue;
    }
}
