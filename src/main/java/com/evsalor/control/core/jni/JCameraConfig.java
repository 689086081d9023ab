/*
 * Forwards connection-check, PTP timeout queries, PTP/IP, socket I/O and PTP reconnection settings
 * to native methods. Each native method returns a string that NativeValueExtractor converts to a
 * boolean, int or double. No exception reaches the caller: every extraction failure is printed,
 * and the method returns its default, which is false for setters and -1 for the two getters. The
 * static initializer loads the native library before any native method can run.
 */
package com.evsalor.control.core.jni;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.core.jni.util.NativeLibraryLoader;

public class JCameraConfig {
    static {
        // Runs once at class initialization, which must happen before any native call below.
        NativeLibraryLoader.loadLibrary();
    }

    public static boolean setConnectionCheckParam_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, int checkCount, int checkInterval) {
        String jsonStr = setConnectionCheckParam(transportType, ipAddr, vendorID, productID, fileDescriptor, checkCount, checkInterval);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String setConnectionCheckParam(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, int checkCount, int checkInterval);


    /**
     * Overload of the method above that takes the interval as a double in seconds plus checkParam.
     * It calls the separate native method setConnectionCheckParamA rather than
     * setConnectionCheckParam.
     */
    public static boolean setConnectionCheckParam_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, int checkCount, double checkIntervalInSecs, int checkParam) {
        String jsonStr = setConnectionCheckParamA(transportType, ipAddr, vendorID, productID, fileDescriptor, checkCount, checkIntervalInSecs, checkParam);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }


    private static native String setConnectionCheckParamA(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, int checkCount, double checkIntervalInSecs, int checkParam);


    public static int getPtpTimeoutCheckCount_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = getPtpTimeoutCheckCount(transportType, ipAddr, vendorID, productID, fileDescriptor);
        // -1 is returned when extraction fails, so a native result of -1 cannot be told apart from
        // a failure.
        int b = -1;

        try {
            b = NativeValueExtractor.extractNativeIntValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String getPtpTimeoutCheckCount(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    public static double getPtpTimeoutCheckIntervalInSecs_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = getPtpTimeoutCheckIntervalInSecs(transportType, ipAddr, vendorID, productID, fileDescriptor);
        // The default is the double -1.0, matching the int getter, so an extraction failure yields
        // -1.0 rather than 0.
        double b = -1;

        try {
            b = NativeValueExtractor.extractNativeDoubleValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String getPtpTimeoutCheckIntervalInSecs(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    /**
     * Enable and disable are separate native calls with identical arguments, and the Java side
     * keeps no record of which one ran last.
     */
    public static boolean enablePTPIP_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = enablePTPIP(transportType, ipAddr, vendorID, productID, fileDescriptor);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String enablePTPIP(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    public static boolean disablePTPIP_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = disablePTPIP(transportType, ipAddr, vendorID, productID, fileDescriptor);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String disablePTPIP(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    /**
     * Follows the same pattern as the PTP/IP pair: false is returned both for a native false and
     * for any extraction failure.
     */
    public static boolean enableSocketIO_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = enableSocketIO(transportType, ipAddr, vendorID, productID, fileDescriptor);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String enableSocketIO(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    public static boolean disableSocketIO_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = disableSocketIO(transportType, ipAddr, vendorID, productID, fileDescriptor);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String disableSocketIO(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    /**
     * reconEnabled is forwarded to the native method enablePtpReconnection, whose name differs
     * from this wrapper's; the caller gets false both for a native false and for any extraction
     * failure.
     */
    public static boolean enablePtpReconnect_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, boolean reconEnabled) {
        String jsonStr = enablePtpReconnection(transportType, ipAddr, vendorID, productID, fileDescriptor, reconEnabled);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String enablePtpReconnection(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, boolean reconEnabled);

}
