package com.zalsatia.core.entity;

import java.nio.ByteBuffer;

public class HeartBeatPack {

    public enum Status {
        ONLINE((byte) 0x01),        // 上线
        OFFLINE((byte) 0x02);       // 离线

        Status(byte value) {
            this.value = value;
        }

        public final byte value;
    }

    public final byte version = ZalsaTiaConsts.VERSION;   // 版本
    public byte command = 0x01;         // 指令
    public String nodeUnid;             // 节点ID, 32byte
    public final byte systemID = 0x01;  // 系统ID, 1byte
    public byte statusID;               // 状态ID, 1byte

    public HeartBeatPack(String nodeUnid, Status status) {
        this.nodeUnid = nodeUnid;
        this.statusID = status.value;
    }

    public HeartBeatPack(String nodeUnid) {
        this(nodeUnid, Status.ONLINE);
    }
    /**
     * byte[0]: version
     * byte[1]: command
     * byte[2-33]: nodeUnid, 最大32byte
     * byte[34]: systemID
     * byte[35]: statusID
     */
    public byte[] getByteArray() {
        byte[] bytes = null;
        try {
            // Fixed 36-byte frame, so a nodeUnid that encodes to more than 32 bytes overflows the
            // buffer and returns null; a shorter one leaves zero bytes before systemID and
            // statusID.
            bytes = new byte[36];

            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, 0, 34);
            byteBuffer.put(version)
                    .put(command)
                    .put(nodeUnid.getBytes(ZalsaTiaConsts.CHARSET_NAME));
            bytes[34] = systemID;
            bytes[35] = statusID;
        }catch (Exception e) {
            // Any failure, including a null nodeUnid, yields null rather than a partial frame, so
            // callers must check for null.
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }
}
