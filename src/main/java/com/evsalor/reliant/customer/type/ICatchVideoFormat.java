/*
 * A video stream's format, with the codec-specific data blocks (csd-0/csd-1, e.g. H.264 SPS/PPS)
 * that a decoder needs. toString() and fromString() use one "key: value;..." line, the form of
 * PartialFrameInfo.toString() in which the native stream provider answers; the csd blocks come
 * through separate native calls.
 */
package com.evsalor.reliant.customer.type;

import java.util.HashMap;
import java.util.Map;

public class ICatchVideoFormat {
	private final int codec;
	private final int videoW;
	private final int videoH;
	private final int frameRate;
	private int bitrate;
	private String mineType;
	private long durationUs;
	private int maxInputSize;
	private int streamNo;
	private byte[] csd_0;
	private int csd_0_size;
	private byte[] csd_1;
	private int csd_1_size;

	public ICatchVideoFormat(int codec, int videoW, int videoH, int frameRate) {
		this.codec = codec;
		this.videoW = videoW;
		this.videoH = videoH;
		this.frameRate = frameRate;
	}

	public int getCodec() {
		return codec;
	}

	public int getVideoW() {
		return videoW;
	}

	public int getVideoH() {
		return videoH;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public int getBitrate() {
		return bitrate;
	}

	public String getMineType() {
		return mineType;
	}

	public long getDurationUs() {
		return durationUs;
	}

	public int getMaxInputSize() {
		return maxInputSize;
	}

	public int getStreamNo() {
		return streamNo;
	}

	public byte[] getCsd_0() {
		return csd_0;
	}

	public int getCsd_0_size() {
		return csd_0_size;
	}

	/** Keeps a copy of the first size bytes. */
	public void setCsd_0(byte[] data, int size) {
		csd_0 = java.util.Arrays.copyOf(data, size);
		csd_0_size = size;
	}

	public byte[] getCsd_1() {
		return csd_1;
	}

	public int getCsd_1_size() {
		return csd_1_size;
	}

	public void setCsd_1(byte[] data, int size) {
		csd_1 = java.util.Arrays.copyOf(data, size);
		csd_1_size = size;
	}

	@Override
	public String toString() {
		return "codec: " + codec + ";videoW: " + videoW + ";videoH: " + videoH + ";frameRate: " + frameRate
				+ ";bitrate: " + bitrate + ";mineType: " + mineType + ";durationUs: " + durationUs
				+ ";maxInputSize: " + maxInputSize + ";streamNo: " + streamNo + ";";
	}

	/**
	 * Codec, size and frame rate are required; the other keys are optional. Null when a required
	 * key is missing or a number does not parse.
	 */
	public static ICatchVideoFormat fromString(String str) {
		Map<String, String> m = keyValues(str);
		try {
			ICatchVideoFormat f = new ICatchVideoFormat(Integer.parseInt(m.get("codec")),
					Integer.parseInt(m.get("videoW")), Integer.parseInt(m.get("videoH")),
					Integer.parseInt(m.get("frameRate")));
			if (m.containsKey("bitrate")) f.bitrate = Integer.parseInt(m.get("bitrate"));
			if (m.containsKey("mineType") && !"null".equals(m.get("mineType"))) f.mineType = m.get("mineType");
			if (m.containsKey("durationUs")) f.durationUs = Long.parseLong(m.get("durationUs"));
			if (m.containsKey("maxInputSize")) f.maxInputSize = Integer.parseInt(m.get("maxInputSize"));
			if (m.containsKey("streamNo")) f.streamNo = Integer.parseInt(m.get("streamNo"));
			return f;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Map<String, String> keyValues(String str) {
		Map<String, String> m = new HashMap<String, String>();
		if (str != null) {
			for (String part : str.split(";")) {
				int i = part.indexOf(':');
				if (i > 0) {
					m.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
				}
			}
		}
		return m;
	}
}
