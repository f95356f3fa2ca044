/*
 * Accumulates bytes, shorts and ints in a heap ByteBuffer in native byte order, enlarging it on
 * demand so writes never run out of room, and reads values back through the same position cursor.
 * Every write first calls ensureCapacity, which may swap in a larger buffer. Reads and writes
 * share one position, so a caller must rewind before reading back what it wrote. toByteArray
 * returns only the bytes before the position.
 */
package com.nornenix.calendar.common.stream.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GrowableBuffer
{
    /**
     * Replaced by a larger buffer inside ensureCapacity, so a reference taken earlier goes stale
     * after a write that grows it.
     */
    protected ByteBuffer buffer;
    
    /**
     * Fixed growth step in bytes; at zero or below, ensureCapacity doubles the capacity instead.
     */
    protected int growthIncrement;
    
    public GrowableBuffer(final int capacity) {
        super();
        this.buffer = null;
        this.growthIncrement = 0;
        // A negative capacity falls back to 1024 bytes; zero is accepted and the buffer grows on
        // the first write.
        if (capacity < 0) {
            this.buffer = ByteBuffer.allocate(1024);
        }
        else {
            this.buffer = ByteBuffer.allocate(capacity);
        }
        this.buffer.order(ByteOrder.nativeOrder());
        ((Buffer) this.buffer).position(0);
    }
    
    /**
     * Separate scratch buffer for the nine-byte packet header used by subclasses, in the same
     * native order as the data buffer.
     */
    protected static ByteBuffer allocateHeader() {
        final ByteBuffer allocate = ByteBuffer.allocate(9);
        allocate.order(ByteOrder.nativeOrder());
        ((Buffer) allocate).position(0);
        return allocate;
    }
    
    /**
     * Example: with capacity 16 and position 14, writing 4 bytes needs 18, so doubling gives 32;
     * writing 100 bytes needs 114, which is above 32, so 114 is used. Only bytes before the
     * position are copied, and that copy leaves the new buffer's position where the old one stood.
     */
    private void ensureCapacity(final int length) {
        final int position = this.buffer.position();
        final int required = length + position;
        final int capacity = this.buffer.capacity();
        if (required > capacity) {
            final byte[] array = this.buffer.array();
            int grown;
            if (this.growthIncrement > 0) {
                grown = capacity + this.growthIncrement;
            }
            else {
                grown = capacity * 2;
            }
            int newCapacity;
            if (grown >= required) {
                newCapacity = grown;
            }
            else {
                newCapacity = required;
            }
            this.buffer = null;
            (this.buffer = ByteBuffer.allocate(newCapacity)).order(ByteOrder.nativeOrder());
            this.buffer.put(array, 0, position);
        }
    }
    
    /**
     * True when n more bytes from the position would pass the capacity; the read methods use it to
     * return zero or nothing instead of throwing.
     */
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
    
    public synchronized void writeBytesPrefix(final byte[] src, final int length) {
        if (this.buffer != null && src != null) {
            this.ensureCapacity(length);
            this.buffer.put(src, 0, length);
        }
    }
    
    /**
     * Fills dst completely or not at all, returning dst.length or 0.
     */
    public final synchronized int readBytes(final byte[] dst) {
        int length = 0;
        if (!this.wouldOverflow(dst.length)) {
            this.buffer.get(dst, 0, dst.length);
            length = dst.length;
        }
        return length;
    }
    
    /**
     * Copies up to the position only, so right after rewind the result is an empty array.
     */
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
        // An out-of-range read yields 0, which cannot be told apart from a stored zero.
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
