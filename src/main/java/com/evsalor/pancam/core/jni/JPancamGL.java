/*
 * Static Java wrappers over native GL calls, each keyed by an integer panorama type. The static
 * block loads the native library first. Each wrapper then calls a private native method whose
 * String reply NativeValueExtractor decodes into a boolean or an int. Errors about GL state or
 * input are rethrown to the caller: already or not initialised, unsupported type or format,
 * surface already set or not set, and invalid argument. Any other exception is printed and turned
 * into false or -1.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.customer.exception.IchGLAlreadyInitedException;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.exception.IchGLPanoramaTypeNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceAlreadySetException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

/**
 * JNI of ICatchPancamGL
 *
 */
public class JPancamGL {

    static {
        NativeLibraryLoader.loadLibrary();
    }

    /**
     * Declares no exceptions, so every failure, including a decoding error, shows up only as
     * false.
     */
    public static boolean removeGL_Jni(int panoramaType) {
        String nativeValue = removeGL(panoramaType);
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
     * -1 marks a decoding failure, as in the other int-returning wrappers.
     */
    public static int getPancamGLTransport_Jni(int panoramaType) {
        String nativeValue = getPancamGLTransport(panoramaType);
        int result = -1;
        try {
            result = NativeValueExtractor.extractNativeIntValue(nativeValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public static int getPancamGLStablization_Jni(int panoramaType) {
        String nativeValue = getPancamGLStablization(panoramaType);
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
     * The typed catch clauses must come before catch (Exception), because Java rejects a subclass
     * catch placed after its superclass. The try block holds only the decoding call, so the
     * rethrown errors come from NativeValueExtractor reading the reply.
     */
    public static boolean init_Jni(int panoramaType) throws IchGLAlreadyInitedException, IchGLPanoramaTypeNotSupportedException {
        String nativeValue = init(panoramaType);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchGLAlreadyInitedException e) {
            throw e;
        } catch (IchGLPanoramaTypeNotSupportedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Only a not-initialised error is rethrown; any other decoding failure gives false.
     */
    public static boolean release_Jni(int panoramaType) throws IchGLNotInitedException {
        String nativeValue = release(panoramaType);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Three exception types pass through unchanged, invalid arguments among them, so a caller has
     * to handle each one.
     */
    public static boolean changePanoramaType_Jni(int panoramaType, int stablization) throws IchGLPanoramaTypeNotSupportedException, IchGLNotInitedException, IchInvalidArgumentException {
        String nativeValue = changePanoramaType(panoramaType, stablization);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (IchGLPanoramaTypeNotSupportedException e) {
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
     * width and height are passed by position as the native method's second and third arguments.
     */
    public static boolean setSurface_Jni(int panoramaType, int width, int height) throws IchGLNotInitedException, IchGLSurfaceAlreadySetException {
        String nativeValue = setSurface(panoramaType, width, height);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (IchGLSurfaceAlreadySetException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Takes the same three arguments as setSurface_Jni and passes them on in the same order.
     */
    public static boolean removeSurface_Jni(int panoramaType, int width, int height) throws IchGLNotInitedException, IchGLSurfaceNotSetException {
        String nativeValue = removeSurface(panoramaType, width, height);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (IchGLSurfaceNotSetException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Rethrows not-initialised and unsupported-format errors; anything else decodes to false.
     */
    public static boolean setFormat_Jni(int panoramaType, int imageType, int imageWidth, int imageHeight) throws IchGLNotInitedException, IchGLFormatNotSupportedException {
        String nativeValue = setFormat(panoramaType, imageType, imageWidth, imageHeight);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (IchGLFormatNotSupportedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Only a not-initialised error propagates.
     */
    public static boolean clearFormat_Jni(int panoramaType) throws IchGLNotInitedException {
        String nativeValue = clearFormat(panoramaType);
        boolean result = false;
        try {
            result =  NativeValueExtractor.extractNativeBoolValue(nativeValue);
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }




    /**
     * These declare no checked exceptions; the wrappers above decode their String replies.
     */
    private static native String removeGL(int panoramaType);
    private static native String getPancamGLTransport(int panoramaType);
    private static native String getPancamGLStablization(int panoramaType);
    private static native String init(int panoramaType);
    private static native String release(int panoramaType);
    private static native String changePanoramaType(int panoramaType, int stablization);
    private static native String setSurface(int panoramaType, int renderInfo, int alignType);
    private static native String removeSurface(int panoramaType, int renderInfo, int alignType);
    private static native String setFormat(int panoramaType, int imageType, int width, int height);
    private static native String clearFormat(int panoramaType);
}
