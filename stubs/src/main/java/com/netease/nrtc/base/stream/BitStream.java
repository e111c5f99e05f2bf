/*
 * Stand-in for the NetEase RTC engine's byte reader (com.netease.nrtc.base.stream.BitStream),
 * which is not available: reads little-endian values from a byte array.
 */
package com.netease.nrtc.base.stream;

/**
 * Reads values in order from a wrapped array; position is the next byte to read.
 */
public class BitStream {

    public int position;
    private byte[] buffer;

    public void wrap(byte[] buffer) {
        this.buffer = buffer;
        this.position = 0;
    }

    public byte readByte() {
        return buffer[position++];
    }

    public short readShort() {
        int value = (buffer[position] & 0xff) | (buffer[position + 1] & 0xff) << 8;
        position += 2;
        return (short) value;
    }

    public int readInt() {
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = value << 8 | (buffer[position + i] & 0xff);
        }
        position += 4;
        return value;
    }

    public long readLong() {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = value << 8 | (buffer[position + i] & 0xff);
        }
        position += 8;
        return value;
    }

    /** Copies length bytes into the start of out. */
    public void readBytes(byte[] out, int length) {
        System.arraycopy(buffer, position, out, 0, length);
        position += length;
    }
}
