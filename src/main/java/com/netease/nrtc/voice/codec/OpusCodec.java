/*
 * Describes Opus as codec type 4 and builds it only through factories for 20, 40 and 60 ms
 * packets. Each factory maps fullBand to 48 kHz or else 16 kHz, and musicMode to two encode
 * channels or else one, then hands these to the private constructor.
 */
package com.netease.nrtc.voice.codec;

import com.netease.nrtc.base.Trace;

public final class OpusCodec extends AudioCodec {
    private OpusCodec(int sampleRate, int channels, int ptimeMs) {
        this.codecType = 4;
        this.sampleRate = sampleRate;
        this.channels = 1;
        // Full band gets 64000 bps and 16 kHz gets 20000. The channels field stays 1 while
        // encodeChannels carries the requested count. frameSize is 960 for 48 kHz at 20 ms and
        // also 960 for 16 kHz at 60 ms.
        this.bitRate = sampleRate > 16000 ? 64000 : 20000;
        this.frameSize = (short)(this.sampleRate * ptimeMs / 1000);
        this.complexity = 5;
        this.encodeChannels = channels;
        this.dtxEnabled = false;
        this.vadEnabled = true;
        this.encodeSampleRate = sampleRate;
        this.aecEnabled = true;
    }

    public static OpusCodec create20ms(boolean fullBand, boolean musicMode) {
        Trace.info("CodecOpusInst", "create codec 20ms, music:" + musicMode);
        return new OpusCodec(fullBand ? 48000 : 16000, musicMode ? 2 : 1, 20);
    }

    public static OpusCodec create40ms(boolean fullBand, boolean musicMode) {
        Trace.info("CodecOpusInst", "create codec 40ms, music:" + musicMode);
        return new OpusCodec(fullBand ? 48000 : 16000, musicMode ? 2 : 1, 40);
    }

    public static OpusCodec create60ms(boolean fullBand, boolean musicMode) {
        Trace.info("CodecOpusInst", "create codec 60ms, music:" + musicMode);
        return new OpusCodec(fullBand ? 48000 : 16000, musicMode ? 2 : 1, 60);
    }
}
