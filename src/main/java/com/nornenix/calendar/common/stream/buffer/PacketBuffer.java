/*
 * Frames the bytes written through GrowableBuffer as a packet. When toByteArray is called, it
 * prefixes a nine-byte native-order header holding the payload length, the type and the sequence.
 * readHeader parses the same header back into the fields. The type starts at 1 and setResponseType
 * switches it to 4, while the caller supplies the sequence before serialising.
 */
package com.nornenix.calendar.common.stream.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PacketBuffer extends GrowableBuffer
{
    private int payloadLength;
    
    private byte type;
    
    private int sequence;
    
    public PacketBuffer(final int capacity) {
        super(capacity);
        this.payloadLength = 0;
        this.type = 1;
        this.sequence = 0;
    }
    
    @Override
    public final synchronized void writeBytesPrefix(final byte[] array, final int length) {
        super.writeBytesPrefix(array, length);
    }
    
    public final void setSequence(final int sequence) {
        this.sequence = sequence;
    }
    
    @Override
    public final synchronized byte[] toByteArray() {
        // Also overwrites payloadLength, so after this call getPayloadLength reports the size just
        // serialised.
        byte[] array;
        if (this.buffer == null) {
            array = null;
        }
        else {
            final int position = this.buffer.position();
            // Example: 20 written bytes give a 29-byte array with a stored length of 25.
            array = new byte[position + 9];
            // 9-byte header: length (excluding the length field itself), type, sequence
            this.payloadLength = position + 9 - 4;
            final ByteBuffer header = allocateHeader();
            header.putInt(this.payloadLength);
            header.put(this.type);
            header.putInt(this.sequence);
            System.arraycopy(header.array(), 0, array, 0, 9);
            // The payload starts at offset 9, right after the header.
            System.arraycopy(this.buffer.array(), 0, array, 9, position);
        }
        return array;
    }
    
    /**
     * Reads only the first nine bytes of array and leaves the payload buffer untouched. An array
     * shorter than nine bytes makes the put throw; otherwise the method always returns true.
     */
    public final boolean readHeader(final byte[] array) {
        final ByteBuffer header = allocateHeader();
        header.put(array, 0, 9);
        ((Buffer) header).position(0);
        this.payloadLength = header.getInt();
        this.type = header.get();
        this.sequence = header.getInt();
        return true;
    }
    
    public final int getPayloadLength() {
        return this.payloadLength;
    }
    
    public final byte getType() {
        return this.type;
    }
    
    public final void setResponseType() {
        this.type = 4;
    }
    
    public final int getSequence() {
        return this.sequence;
    }
}
