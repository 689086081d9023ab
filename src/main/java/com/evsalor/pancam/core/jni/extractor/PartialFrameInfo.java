/*
 * A plain mutable holder for a frame's codec, size and presentation time, with getters and setters
 * and no validation; fields that are never set keep Java defaults of 0 and 0.0.
 */
package com.evsalor.pancam.core.jni.extractor;

public class PartialFrameInfo {
	private int codec;
	private int frameSize;
	private double presentationTime;
	
	public int getCodec() {
		return codec;
	}
	
	public void setCodec(int codec) {
		this.codec = codec;
	}
	
	public int getFrameSize() {
		return frameSize;
	}
	
	public void setFrameSize(int frameSize) {
		this.frameSize = frameSize;
	}
	
	public double getPresentationTime() {
		return presentationTime;
	}
	
	public void setPresentationTime(double presentationTime) {
		this.presentationTime = presentationTime;
	}
	
	/**
	 * Builds one line such as "codec: 1;frameSize: 2;presentationTime: 0.5;", with each field
	 * followed by a semicolon.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("codec: ").append(codec).append(";");
		sb.append("frameSize: ").append(frameSize).append(";");
		sb.append("presentationTime: ").append(presentationTime).append(";");
		return sb.toString();
	}
}
