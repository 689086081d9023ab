/*
 * Static Java entry points for native configuration calls. Each _Jni wrapper calls a private
 * native method that reports its outcome as a String. NativeValueExtractor decodes that String
 * into a boolean or an int, and any decoding exception is printed and turned into false or -1.
 * Only enableDumpTransportStream_Jni lets specific exceptions reach the caller, and only
 * setExtHeadCheck_Jni has no result to decode.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchNoSuchPathException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

/**
 * JNI of ICatchPancamConfig
 *
 */
public class JPancamConfig {
    static {
        // Must run before the first native call, otherwise the native methods cannot be linked.
        NativeLibraryLoader.loadLibrary();
    }

    public static boolean setPreviewCacheParam_Jni(int highMs, int lowMs) {
        String nativeValue = setPreviewCacheParam(highMs, lowMs);
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * -1 is the failure value, so a native result of -1 cannot be told apart from a decoding
     * error.
     */
    public static int getPreviewCacheTime_Jni() {
        String nativeValue = getPreviewCacheTime();
        int result = -1;
        try {
            result = NativeValueExtractor.extractNativeIntValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * The two path exceptions are rethrown as their own types through instanceof checks and casts.
     * Every other exception is printed and reported as false.
     */
    public static boolean enableDumpTransportStream_Jni(boolean on, String saveDir) throws IchNoSuchPathException, IchPermissionDeniedException {
        String nativeValue = enableDumpTransportStream(on, saveDir);
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            // These checks come before printStackTrace, so the two path errors propagate without
            // being logged here.
            if (e instanceof IchNoSuchPathException) throw (IchNoSuchPathException) e;
            if (e instanceof IchPermissionDeniedException) throw (IchPermissionDeniedException) e;
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean disableDumpTransportStream_Jni(boolean on) {
        String nativeValue = disableDumpTransportStream(on);
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean enableRTPOverTCP_Jni() {
        String nativeValue = enableRTPOverTCP();
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean disableRTPOverTCP_Jni() {
        String nativeValue = disableRTPOverTCP();
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean setSoftwareDecoder_Jni(boolean on) {
        String nativeValue = setSoftwareDecoder(on);
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean setOutputCodec_Jni(int codecVideo, int codecAudio) {
        String nativeValue = setOutputCodec(codecVideo, codecAudio);
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * The native method returns void, so there is nothing to decode and no exception handling.
     */
    public static void setExtHeadCheck_Jni(boolean check) {
        setExtHeadCheck(check);
    }

    /**
     * Decodes the native reply as a boolean; false also stands for a decoding failure.
     */
    public static boolean getExtHeadCheck_jni() {
        String nativeValue = getExtHeadCheck();
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Each native method here returns its outcome as a String for NativeValueExtractor, except
     * setExtHeadCheck, which returns void.
     */
    private static native String setPreviewCacheParam(int highMs, int lowMs);

    private static native String getPreviewCacheTime();

    private static native String enableDumpTransportStream(boolean on, String saveDir);

    private static native String disableDumpTransportStream(boolean on);

    private static native String enableRTPOverTCP();

    private static native String disableRTPOverTCP();

    private static native String setSoftwareDecoder(boolean on);

    private static native String setOutputCodec(int codecVideo, int codecAudio);

    private static native void setExtHeadCheck(boolean check);

    private static native String getExtHeadCheck();
}
