/*
 * Static Java wrappers over native view-transform calls, each keyed by an integer panorama type.
 * The static block loads the native library. Each wrapper calls a private native method and
 * decodes its String reply to a boolean with NativeValueExtractor. Where declared,
 * IchInvalidArgumentException is rethrown; any other exception is printed and becomes false. The
 * two rotate_Jni overloads differ in their parameter lists and reach different native methods,
 * rotateA and rotateB.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

/**
 * JNI of ICatchPancamGLTransform
 *
 */
public class JPancamGLTransform {

    static {
        NativeLibraryLoader.loadLibrary();
    }

    /**
     * No exception is rethrown here, so any failure, including one from decoding, shows up only as
     * false.
     */
    public static boolean removeGLTransform_Jni(int panoramaType) {
        String nativeValue = removeGLTransform(panoramaType);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Like removeGLTransform_Jni, this reports every failure as false.
     */
    public static boolean reset_Jni(int panoramaType) {
        String nativeValue = reset(panoramaType);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Only IchInvalidArgumentException propagates. The try block holds only the decoding call, so
     * that exception comes from NativeValueExtractor reading the reply.
     */
    public static boolean locate_Jni(int panoramaType, float mode) throws IchInvalidArgumentException {
        String nativeValue = locate(panoramaType, mode);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * This overload takes a previous point and a current point and passes them to rotateA in that
     * order.
     */
    public static boolean rotate_Jni(int panoramaType, float previousX, float previousY, float nowX, float nowY) throws IchInvalidArgumentException {
        String nativeValue = rotateA(panoramaType, previousX, previousY, nowX ,nowY);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Java picks this overload by its six parameters, against the other overload's five, and it
     * goes to rotateB with the int mode and the long timestamp.
     */
    public static boolean rotate_Jni(int panoramaType, int mode, float x, float y, float z, long timestamp) throws IchInvalidArgumentException {
        String nativeValue = rotateB(panoramaType, mode, x, y, z, timestamp);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean scale_Jni(int panoramaType, float value) throws IchInvalidArgumentException {
        String nativeValue = scale(panoramaType, value);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Gyro and accelerometer updates share one signature: three floats and a long timestamp,
     * passed unchanged to the native side.
     */
    public static boolean updateGyro_Jni(int panoramaType, float x, float y, float z, long timestamp) throws IchInvalidArgumentException {
        String nativeValue = updateGyro(panoramaType, x, y, z, timestamp);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean updateAccel_Jni(int panoramaType, float x, float y, float z, long timestamp) throws IchInvalidArgumentException {
        String nativeValue = updateAccel(panoramaType, x, y, z, timestamp);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * rotateA and rotateB back the two rotate_Jni overloads; every method here returns a String
     * reply that the wrappers decode.
     */
    private static native String removeGLTransform(int panoramaType);
    private static native String reset(int panoramaType);
    private static native String locate(int panoramaType, float mode);
    private static native String rotateA(int panoramaType, float previousX, float previousY, float nowX, float nowY);
    private static native String rotateB(int panoramaType, int mode, float x, float y, float z, long timestamp);
    private static native String scale(int panoramaType, float value);
    private static native String updateGyro(int panoramaType, float x, float y, float z, long timestamp);
    private static native String updateAccel(int panoramaType, float x, float y, float z, long timestamp);
}
