/*
 * Stand-in for libresample2's resampler (com.asha.libresample2.Resample, a native library that is
 * not served): converts 16-bit PCM from one sample rate to another by linear interpolation.
 */
package com.asha.libresample2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Resamples 16-bit little-endian PCM.
 */
public class Resample {

    private int inputRate;
    private int outputRate;
    private int channels;

    /** Sets the rates and the channel count; bufferSize is the largest input block in bytes. */
    public void create(int inputRate, int outputRate, int bufferSize, int channels) {
        this.inputRate = inputRate;
        this.outputRate = outputRate;
        this.channels = Math.max(1, channels);
    }

    /**
     * Resamples the first length bytes of input into output from its start; returns the bytes
     * written.
     */
    public int resample(ByteBuffer input, ByteBuffer output, int length) {
        ByteBuffer in = input.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        in.position(0);
        ByteBuffer out = output.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        out.position(0);
        int frames = length / 2 / channels;
        if (frames == 0 || inputRate <= 0 || outputRate <= 0) {
            return 0;
        }
        int outFrames = (int) ((long) frames * outputRate / inputRate);
        outFrames = Math.min(outFrames, out.capacity() / 2 / channels);
        for (int i = 0; i < outFrames; i++) {
            double position = (double) i * inputRate / outputRate;
            int index = (int) position;
            double fraction = position - index;
            int next = Math.min(index + 1, frames - 1);
            for (int c = 0; c < channels; c++) {
                short a = in.getShort((index * channels + c) * 2);
                short b = in.getShort((next * channels + c) * 2);
                out.putShort((short) Math.round(a + (b - a) * fraction));
            }
        }
        return outFrames * channels * 2;
    }

    /** Releases the resampler. */
    public void destroy() {
        inputRate = 0;
        outputRate = 0;
    }
}
