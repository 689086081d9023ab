package com.dalvalin.icatch.data.entity;

/** The camera's current stream: codec name ("H264", "MJPG"), size, frame rate, bit rate. */
public class StreamInfo {
    public String mediaCodecType;
    public int width;
    public int height;
    public int fps;
    public int bitrate;
}
