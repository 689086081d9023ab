/*
 * An audio stream's format. toString() and fromString() use one "key: value;..." line, as
 * ICatchVideoFormat does.
 */
package com.evsalor.reliant.customer.type;

public class ICatchAudioFormat {
	private final int codec;
	private final int frequency;
	private final int nChannels;
	private final int sampleBits;

	public ICatchAudioFormat(int codec, int frequency, int nChannels, int sampleBits) {
		this.codec = codec;
		this.frequency = frequency;
		this.nChannels = nChannels;
		this.sampleBits = sampleBits;
	}

	public int getCodec() {
		return codec;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getNChannels() {
		return nChannels;
	}

	public int getSampleBits() {
		return sampleBits;
	}

	@Override
	public String toString() {
		return "codec: " + codec + ";frequency: " + frequency + ";nChannels: " + nChannels + ";sampleBits: " + sampleBits + ";";
	}

	/** Null when the line lacks one of the four keys or a value is not a number. */
	public static ICatchAudioFormat fromString(String str) {
		java.util.Map<String, String> m = ICatchVideoFormat.keyValues(str);
		try {
			return new ICatchAudioFormat(Integer.parseInt(m.get("codec")), Integer.parseInt(m.get("frequency")),
					Integer.parseInt(m.get("nChannels")), Integer.parseInt(m.get("sampleBits")));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
