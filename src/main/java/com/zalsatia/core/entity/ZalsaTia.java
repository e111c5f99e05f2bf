package com.zalsatia.core.entity;

import com.zalsatia.core.ZalsaTiaCoreImpl;

import java.util.Arrays;

public class ZalsaTia {

    public static final byte COMMAND_SIMPLE = 0x10;         // 简单指令
    public static final byte COMMAND_CMD = 0x20;            // 命令行指令
    public static final byte COMMAND_CMD_QUIT = 0x21;       // 命令行指令-退出

    public byte version;
    public byte command;
    public String noticeId;         // 消息UID
    public byte[] noticeBody;

    /**
     * Returns null only for null or empty input; a short array still returns a ZalsaTia with
     * whichever fields were read before the exception.
     */
    public static ZalsaTia parse(byte[] bytes) {
        if(bytes == null || bytes.length == 0) {
            return null;
        }
        ZalsaTia zalsaTia = new ZalsaTia();
        try {
            // 版本key = 0x01
            zalsaTia.version = bytes[0];
            // command
            zalsaTia.command = bytes[1];
            // UUID
            zalsaTia.noticeId = new String(bytes,2,32,ZalsaTiaConsts.CHARSET_NAME);
            // Everything after the 2-byte header and the 32-byte ID is the body; a 34-byte message
            // gives an empty body.
            zalsaTia.noticeBody = Arrays.copyOfRange(bytes, 34, bytes.length);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return zalsaTia;
    }

    /**
     * The receipt echoes bytes 0 to 33 (version, command, ID) without the body; a shorter input is
     * padded with zeros by copyOfRange.
     */
    public static void sendReceipt(ZalsaTiaCoreImpl zalsaTiaCore, byte[] bytes) {
        try {
            // 下标0-33
            byte[] returnBytes = Arrays.copyOfRange(bytes, 0, 34);
            zalsaTiaCore.send(returnBytes);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
