/*
 * Static Java wrappers over native image-render calls. The static block loads the native library.
 * Each wrapper calls a private native method and decodes its String reply with
 * NativeValueExtractor: to an int for enableGLRender_Jni and to a boolean for the rest. Where
 * declared, session and argument errors are rethrown; every other exception is printed and becomes
 * false or -1.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

/**
 * JNI of ICatchPancamImage
 *
 */
public class JPancamImage {
    static {
        NativeLibraryLoader.loadLibrary();
    }

    public static boolean enableRender_Jni(int transport, int stablization) throws IchInvalidSessionException, IchInvalidArgumentException {
        String nativeValue = enableRender(transport, stablization);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns the decoded integer, or -1 when decoding fails with an exception that is not
     * rethrown.
     */
    public static int enableGLRender_Jni(int format, int panoramaType) throws IchInvalidSessionException, IchInvalidArgumentException {
        String nativeValue = enableGLRender(format, panoramaType);
        int result = -1;
        try {
            result =  NativeValueExtractor.extractNativeIntValue(nativeValue);
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * bufferLength is passed separately from buffer, and all seven values go to the native method
     * in the same positions.
     */
    public static boolean update_Jni(int type, int format, int width, int height, byte[] buffer, int bufferLength, float timestamp) throws IchInvalidArgumentException {
        String nativeValue = update(type, format, width, height, buffer, bufferLength, timestamp);
        boolean result = false;
        try {
            result = NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Declares no exceptions, so every failure shows up as false.
     */
    public static boolean clear_Jni(int panoramaType) {
        String nativeValue = clear(panoramaType);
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
     * The native parameter names for update differ from the wrapper's, but values are matched only
     * by position.
     */
    private static native String enableRender(int type, int stablization);
    private static native String enableGLRender(int imageType, int panoramaType);
    private static native String update(int type, int imageType, int stablizationType, int zero, byte[] buffer, int bufferLength, float timestamp);
    private static native String clear(int panoramaType);
}
