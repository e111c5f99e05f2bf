/*
 * Describes G711 as codec type 2 at 8 kHz mono, where frameSize is samples per packet, so 30 ms
 * gives 240.
 */
package com.netease.nrtc.voice.codec;

public final class G711Codec extends AudioCodec {
    public G711Codec(int ptimeMs) {
        this.codecType = 2;
        this.sampleRate = 8000;
        this.channels = 1;
        this.bitRate = 0;
        this.frameSize = (short)(this.sampleRate * ptimeMs / 1000);
    }
}
