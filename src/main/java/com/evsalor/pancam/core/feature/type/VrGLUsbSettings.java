/*
 * Bundles four USB integers with a VrGLStreamSettings and serializes them as one JSON string.
 * toString embeds the stream settings as their own JSON string under "streamingSettings".
 * fromString reads the four integers, decodes that nested string with
 * VrGLStreamSettings.fromString, then replaces the default stream settings that the constructor
 * created.
 */
package com.evsalor.pancam.core.feature.type;

import org.json.JSONException;
import org.json.JSONObject;

public class VrGLUsbSettings {
    private int bulk;
    private int vendorID;
    private int productID;
    private int fileDescriptor;
    private VrGLStreamSettings streamSettings = null;


    /**
     * Starts with default stream settings, so an object built here can be passed to toString
     * without calling setStreamSettings first.
     */
    public VrGLUsbSettings(int bulk, int vendorID, int productID, int fileDescriptor) {
        this.bulk = bulk;
        this.vendorID = vendorID;
        this.productID = productID;
        this.fileDescriptor = fileDescriptor;
        streamSettings = new VrGLStreamSettings();
    }

    public int getBulk() {
        return bulk;
    }

    public int getVendorID() {
        return vendorID;
    }

    public int getProductID() {
        return productID;
    }

    public int getFileDescriptor() {
        return fileDescriptor;
    }

    /**
     * fileDescriptor is the only integer with a setter; the other three are fixed at construction.
     */
    public void setFileDescriptor(int fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    public VrGLStreamSettings getStreamSettings() {
        return streamSettings;
    }

    public void setStreamSettings(VrGLStreamSettings streamSettings) {
        this.streamSettings = streamSettings;
    }

    @Override
    public String toString() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bulk", bulk);
            jsonObject.put("vendorID", vendorID);
            jsonObject.put("productID", productID);
            jsonObject.put("fileDescriptor", fileDescriptor);
            // streamSettings must be non-null here, because its toString is called directly.
            jsonObject.put("streamingSettings", streamSettings.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null if the outer JSON is invalid or any of the five keys is missing or has the
     * wrong type. A malformed nested string is caught inside VrGLStreamSettings.fromString, which
     * returns null, so the object returned here can then carry null stream settings.
     */
    public static VrGLUsbSettings fromString(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int bulk = jsonObject.getInt("bulk");
            int vendorID = jsonObject.getInt("vendorID");
            int productID = jsonObject.getInt("productID");
            int fileDescriptor = jsonObject.getInt("fileDescriptor");
            VrGLStreamSettings streamSettings = VrGLStreamSettings.fromString(jsonObject.getString("streamingSettings"));
            VrGLUsbSettings settings = new VrGLUsbSettings(bulk, vendorID, productID, fileDescriptor);
            settings.setStreamSettings(streamSettings);
            return settings;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
