/*
 * Picks an audio codec type and builds a configured codec instance for it. chooseCodecType prefers
 * a codec name stored in ConfigStore and otherwise decides from the device level reported by
 * SystemInfo. createCodec maps a codec type and packet time to an Opus, iLBC or G711 object, then
 * overwrites its bit rate, echo cancellation, voice detection and complexity. The remaining static
 * methods forward audio processing switches to AudioDeviceSettings, which holds that state.
 */
package com.netease.nrtc.voice.codecselect;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.config.ConfigKeys;
import com.netease.nrtc.config.ConfigStore;
import com.netease.nrtc.utility.SystemInfo;
import com.netease.nrtc.voice.codec.AudioCodec;
import com.netease.nrtc.voice.codec.G711Codec;
import com.netease.nrtc.voice.codec.IlbcCodec;
import com.netease.nrtc.voice.codec.OpusCodec;
import com.netease.nrtc.voice.device.AudioDeviceSettings;

public final class CodecSelector {
    public static final int[] EMPTY_IDS = new int[0];
    /**
     * Accepted channel counts, 1 and 2; MockAudioRecorder.writeSamples checks its channels
     * argument against this list.
     */
    public static final int[] SUPPORTED_IDS = {1, 2};

    public static int normalizeCodecId(int codecId) {
        return codecId;
    }

    /**
     * Returns 4 for Opus, 2 for G711 or 5 for iLBC; -1 when the configured name is not recognised;
     * or a multi-digit preference code when no name is configured and highBitrate is false. A
     * configured name always wins over the device level.
     */
    public static int chooseCodecType(boolean highBitrate) {
        int codecType = -1;
        if (ConfigStore.has(ConfigKeys.AUDIO_CODEC)) {
            switch ((String) ConfigStore.get(ConfigKeys.AUDIO_CODEC)) {
                case "opus":
                    codecType = 4;
                    break;
                case "g711":
                    codecType = 2;
                    break;
                case "ilbc":
                    codecType = 5;
                    break;
                // An unrecognised name such as "aac" leaves the result at -1.
                default:
                    break;
            }
        } else if (highBitrate) {
            // Level 1 gets G711, levels 2 and 3 get iLBC, and any other level, including 0 or
            // negative ones, gets Opus.
            switch (SystemInfo.getDeviceLevel()) {
                case 1:
                    codecType = 2;
                    break;
                case 2:
                case 3:
                    codecType = 5;
                    break;
                default:
                    codecType = 4;
                    break;
            }
        } else {
            // Each digit is a codec type, listed in order of preference
            switch (SystemInfo.getDeviceLevel()) {
                // Level 1 yields 25, G711 ahead of iLBC; level 2 reverses that order; any other
                // level puts Opus first with 452.
                case 1:
                    codecType = Integer.parseInt("25");
                    break;
                case 2:
                    codecType = Integer.parseInt("52");
                    break;
                default:
                    codecType = Integer.parseInt("452");
                    break;
            }
        }
        return codecType;
    }

    /**
     * Builds the codec for codecId and snaps ptimeMs to a packet time that codec supports. Any id
     * other than 4, 5 or 2 falls back to iLBC at 60 ms, so the result is never null. The encoder
     * bit rate, the AEC flag and a complexity chosen by device level are applied last.
     */
    public static AudioCodec createCodec(int codecId, int ptimeMs, int encoderBitRate, boolean fullBand, boolean musicMode,
                                         boolean useAec) {
        AudioCodec audioCodec = null;
        // A positive ptimeMs is rounded to a supported size; zero or a negative value selects each
        // codec's default time.
        if (ptimeMs > 0) {
            switch (codecId) {
                case 4:
                    if (ptimeMs == 20) {
                        audioCodec = OpusCodec.create20ms(fullBand, musicMode);
                    } else if (ptimeMs == 40) {
                        audioCodec = OpusCodec.create40ms(fullBand, musicMode);
                    } else if (ptimeMs == 60) {
                        audioCodec = OpusCodec.create60ms(fullBand, musicMode);
                    } else if (ptimeMs < 40) {
                        audioCodec = OpusCodec.create40ms(fullBand, musicMode);
                    } else {
                        audioCodec = OpusCodec.create60ms(fullBand, musicMode);
                    }
                    break;
                case 5:
                    // Here iLBC and G711 offer only 30 or 60 ms: 20 and 40 map to 30, and 41 and
                    // above map to 60.
                    if (ptimeMs <= 40) {
                        Trace.info("CodecILBCInst_J", "create codec 30ms");
                        audioCodec = new IlbcCodec(30);
                    } else {
                        audioCodec = IlbcCodec.createDefault();
                    }
                    break;
                case 2:
                    if (ptimeMs <= 40) {
                        audioCodec = new G711Codec(30);
                    } else {
                        audioCodec = new G711Codec(60);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (codecId) {
                // Without a requested time, music gets short 20 ms two-channel Opus packets and
                // speech gets 60 ms mono ones.
                case 4:
                    if (musicMode) {
                        audioCodec = OpusCodec.create20ms(fullBand, true);
                    } else {
                        audioCodec = OpusCodec.create60ms(fullBand, false);
                    }
                    break;
                case 5:
                    audioCodec = IlbcCodec.createDefault();
                    break;
                case 2:
                    Trace.info("CodecG711Inst_J", "create codec 60ms");
                    audioCodec = new G711Codec(60);
                    break;
                default:
                    break;
            }
        }

        // Reached for an unknown codecId, so iLBC at 60 ms is the fallback.
        if (audioCodec == null) {
            audioCodec = IlbcCodec.createDefault();
        }

        // Replaces the bit rate set by the constructors, such as Opus's 64000 or 20000, with the
        // caller's value; vadEnabled is forced on for every codec.
        audioCodec.bitRate = encoderBitRate;
        audioCodec.aecEnabled = useAec;
        audioCodec.vadEnabled = true;
        // Weaker device levels get lower complexity: level 1 gets 0, level 2 gets 1, levels 3 to 5
        // get 3, and any other level gets 5.
        switch (SystemInfo.getDeviceLevel()) {
            case 1:
                audioCodec.complexity = 0;
                break;
            case 2:
                audioCodec.complexity = 1;
                break;
            case 3:
            case 4:
            case 5:
                audioCodec.complexity = 3;
                break;
            default:
                audioCodec.complexity = 5;
                break;
        }
        return audioCodec;
    }

    /**
     * Each method from here on only reads or sets the matching flag in AudioDeviceSettings and
     * keeps no state of its own.
     */
    public static boolean isEchoCancelerEnabled() {
        return AudioDeviceSettings.isEchoCancelerEnabled();
    }

    public static boolean isNoiseSuppressorEnabled() {
        return AudioDeviceSettings.isNoiseSuppressorEnabled();
    }

    public static boolean isAutoGainControlEnabled() {
        return AudioDeviceSettings.isAutoGainControlEnabled();
    }

    public static void setNoiseSuppressorEnabled(boolean enabled) {
        AudioDeviceSettings.setNoiseSuppressorEnabled(enabled);
    }

    public static void setEchoCancelerEnabled(boolean enabled) {
        AudioDeviceSettings.setEchoCancelerEnabled(enabled);
    }

    public static void setAutoGainControlEnabled(boolean enabled) {
        AudioDeviceSettings.setAutoGainControlEnabled(enabled);
    }

    public static boolean isHighPassFilterEnabled() {
        return AudioDeviceSettings.isHighPassFilterEnabled();
    }

    public static boolean isVoiceDetectionEnabled() {
        return AudioDeviceSettings.isVoiceDetectionEnabled();
    }

    public static boolean isMuteEnabled() {
        return AudioDeviceSettings.isMuteEnabled();
    }

    public static boolean isLoopbackEnabled() {
        return AudioDeviceSettings.isLoopbackEnabled();
    }

    public static void setVoiceDetectionEnabled(boolean enabled) {
        AudioDeviceSettings.setVoiceDetectionEnabled(enabled);
    }

    public static void setHighPassFilterEnabled(boolean enabled) {
        AudioDeviceSettings.setHighPassFilterEnabled(enabled);
    }

    public static void setMuteEnabled(boolean enabled) {
        AudioDeviceSettings.setMuteEnabled(enabled);
    }

    public static void setLoopbackEnabled(boolean enabled) {
        AudioDeviceSettings.setLoopbackEnabled(enabled);
    }
}
