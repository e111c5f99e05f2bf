package com.zalsatia.core.entity;

public class ZalsaTiaConsts {

    /**
     * Single protocol version and charset shared by the frame encoders and decoders in this
     * package.
     */
    public static final byte VERSION = 0x01;
    public static final String CHARSET_NAME = "UTF-8";
}
