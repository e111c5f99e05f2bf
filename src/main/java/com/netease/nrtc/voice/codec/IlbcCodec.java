/*
 * Describes iLBC as codec type 5 at 8 kHz mono, where frameSize is samples per packet, so 30 ms
 * gives 240.
 */
package com.netease.nrtc.voice.codec;

import com.netease.nrtc.base.Trace;

public final class IlbcCodec extends AudioCodec {
    public IlbcCodec(int ptimeMs) {
        this.codecType = 5;
        this.sampleRate = 8000;
        this.channels = 1;
        this.bitRate = 0;
        this.frameSize = (short)(this.sampleRate * ptimeMs / 1000);
    }

    /**
     * Fixed 60 ms variant, 480 samples per frame, logged when created.
     */
    public static IlbcCodec createDefault() {
        Trace.info("CodecILBCInst_J", "create codec 60ms");
        return new IlbcCodec(60);
    }
}
