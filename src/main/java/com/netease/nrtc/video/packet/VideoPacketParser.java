/*
 * Decodes video packets from a byte array into a VideoPacketInfo using one of three header
 * layouts. Each unpack method rewraps the shared reader, reads the header fields in a fixed order,
 * copies the payload into packetInfo.data and returns the reader position after that. Any
 * exception is logged and returns -1, and packetInfo may be left partly filled.
 */
package com.netease.nrtc.video.packet;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.stream.BitStream;
import com.netease.nrtc.video.VideoPacketInfo;

public final class VideoPacketParser {

    public static final class PacketUnpacker {
        /**
         * Shared by all unpack calls and rewrapped by each one, so calls on one instance must not
         * overlap.
         */
        private BitStream reader = new BitStream();

        public final int unpackVer2(byte[] buffer, int bufferLen, VideoPacketInfo packetInfo) {
            try {
                this.reader.wrap(buffer);
                int headerLen = this.reader.readInt();
                // The first int is the header length, so bufferLen 1000 with headerLen 24 leaves a
                // 976-byte payload.
                packetInfo.dataLen = bufferLen - headerLen;
                packetInfo.timestamp = this.reader.readLong();
                packetInfo.width = this.reader.readShort();
                packetInfo.height = this.reader.readShort();
                packetInfo.codecType = this.reader.readByte();
                packetInfo.frameType = this.reader.readByte();
                packetInfo.quality = this.reader.readByte();
                // the low two bits encode the rotation in quarter turns
                switch ((byte) (this.reader.readByte() & 3)) {
                    // For example, a flags byte of 0x07 keeps 3 and gives 270.
                    case (byte) 1:
                        packetInfo.rotation = 90;
                        break;
                    case (byte) 2:
                        packetInfo.rotation = 180;
                        break;
                    case (byte) 3:
                        packetInfo.rotation = 270;
                        break;
                    default:
                        packetInfo.rotation = 0;
                        break;
                }
                packetInfo.sequence = this.reader.readInt();
                // Seeking to headerLen skips any header bytes that were not read, so the payload
                // starts exactly at headerLen.
                this.reader.position = headerLen;
                this.reader.readBytes(packetInfo.data, packetInfo.dataLen);
                return this.reader.position;
            } catch (Exception e) {
                Trace.error("VideoPacket_J", "unpackVer2 error, in->" + bufferLen + ", error->" + e.getMessage());
                return -1;
            }
        }

        public final int unpackVer0(byte[] buffer, int bufferLen, VideoPacketInfo packetInfo) {
            try {
                this.reader.wrap(buffer);
                // Here the payload length is an explicit field, and bufferLen appears only in the
                // error log.
                packetInfo.dataLen = this.reader.readInt();
                packetInfo.timestamp = this.reader.readLong();
                // These ints are narrowed to short, so values above 32767 wrap negative.
                packetInfo.width = (short) this.reader.readInt();
                packetInfo.height = (short) this.reader.readInt();
                this.reader.readBytes(packetInfo.data, packetInfo.dataLen);
                return this.reader.position;
            } catch (Exception e) {
                Trace.error("VideoPacket_J", "unpackVer0 error, in->" + bufferLen + ", error->" + e.getMessage());
                return -1;
            }
        }

        public final int unpackVer1(byte[] buffer, int bufferLen, VideoPacketInfo packetInfo) {
            try {
                this.reader.wrap(buffer);
                // This uses the same length rule as version 2 but has no seek, so the payload must
                // follow the sequence field directly.
                packetInfo.dataLen = bufferLen - this.reader.readInt();
                packetInfo.timestamp = this.reader.readLong();
                packetInfo.width = this.reader.readShort();
                packetInfo.height = this.reader.readShort();
                packetInfo.codecType = this.reader.readByte();
                packetInfo.frameType = this.reader.readByte();
                packetInfo.quality = this.reader.readByte();
                // This is the rotation byte in version 2; here it is read and discarded.
                this.reader.readByte();
                packetInfo.sequence = this.reader.readInt();
                this.reader.readBytes(packetInfo.data, packetInfo.dataLen);
                return this.reader.position;
            } catch (Exception e) {
                Trace.error("VideoPacket_J", "unpackVer1 error, in->" + bufferLen + ", error->" + e.getMessage());
                return -1;
            }
        }
    }

    /**
     * Pairs a byte array, initially one byte long, with its own reader.
     */
    public static final class PacketBuffer {
        public byte[] data = new byte[1];
        public BitStream reader = new BitStream();
    }
}
