/*
 * Holds one audio format and one video format for a stream and converts the pair to and from a
 * JSON string. toString writes each format's own string form under the keys "audio" and "video",
 * and fromString parses those strings back through the format classes, so the two are meant to
 * round-trip. getMineType is a separate static lookup from an integer codec to a MIME string.
 */
package com.evsalor.pancam.core.feature.type;

import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VrGLStreamSettings {

    //audio代码
    public static final String PAN_MINE_CODE_PCM = "audio/raw";
    //视频代码
    public static final String PAN_MINE_CODE_H264 = "video/avc";
    public static final String PAN_MINE_CODE_HEVC = "video/hevc";
    public static final String PAN_MINE_CODE_JPEG = "video/jpeg";
    public static final String PAN_MINE_CODE_I420 = "video/raw";
    /**
     * I420 and RGBA both map to "video/raw", so a MIME string alone cannot tell codec 149 from
     * codec 150.
     */
    public static final String PAN_MINE_CODE_RGBA = "video/raw";

    private ICatchAudioFormat audioFormat = null;
    private ICatchVideoFormat videoFormat = null;

    /**
     * Returns null for any codec not listed in the switch, so callers must check the result before
     * using it.
     */
    public static String getMineType(int codec) {
        switch (codec) {
            case 41:
                return PAN_MINE_CODE_H264;
            case 49:
                return PAN_MINE_CODE_HEVC;
            case 64:
                return PAN_MINE_CODE_JPEG;
            case 144:
                return PAN_MINE_CODE_PCM;
            case 149:
                return PAN_MINE_CODE_I420;
            case 150:
                return PAN_MINE_CODE_RGBA;
        }
        return null;
    }

    /**
     * The defaults use codec 144 for audio and 41 for video, which getMineType maps to "audio/raw"
     * and "video/avc".
     */
    public VrGLStreamSettings() {
        audioFormat = new ICatchAudioFormat(144, 44100, 2, 16);
        videoFormat = new ICatchVideoFormat(41, 1920, 1080, 30);
    }

    public VrGLStreamSettings(ICatchAudioFormat audioFormat, ICatchVideoFormat videoFormat) {
        this.audioFormat = audioFormat;
        this.videoFormat = videoFormat;
    }

    public ICatchAudioFormat getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(ICatchAudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public ICatchVideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(ICatchVideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    /**
     * Both formats must be non-null, because each one's toString is called directly. The nested
     * values are stored as strings, not JSON objects, and null is returned if JSONObject reports
     * an error.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("audio", audioFormat.toString());
            jsonObject.put("video", videoFormat.toString());

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the input is not valid JSON or lacks a string "audio" or "video" key.
     */
    public static VrGLStreamSettings fromString(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            ICatchVideoFormat videoFormat = ICatchVideoFormat.fromString(jsonObject.getString("video"));
            ICatchAudioFormat audioFormat = ICatchAudioFormat.fromString(jsonObject.getString("audio"));
            return new VrGLStreamSettings(audioFormat, videoFormat);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
