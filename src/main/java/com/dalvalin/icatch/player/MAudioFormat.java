/*
 * Holds an audio stream's codec, frequency, channel count and sample bits, all fixed at
 * construction; it has no getters.
 */
package com.dalvalin.icatch.player;

public class MAudioFormat {
    private final int codec;
    private final int frequency;
    private final int nChannels;
    private final int sampleBits;

    public MAudioFormat(int codec, int frequency, int nChannels, int sampleBits) {
        this.codec = codec;
        this.frequency = frequency;
        this.nChannels = nChannels;
        this.sampleBits = sampleBits;
    }
}
