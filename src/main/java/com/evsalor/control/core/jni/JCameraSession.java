/*
 * Wraps native camera-session calls so that Java callers get ints and booleans instead of raw
 * strings. Each public method calls its private native counterpart, which returns a string, and
 * passes that string to NativeValueExtractor to parse. Transport and invalid-session exceptions
 * raised while parsing are rethrown to the caller. Any other failure is printed and replaced by a
 * fallback of -1 or false. The class holds no fields of its own.
 */
package com.evsalor.control.core.jni;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.core.jni.util.NativeLibraryLoader;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;

public class JCameraSession {

    static {
        // The native library must be loaded before any native method below runs, so it is loaded
        // once when the class is initialized.
        NativeLibraryLoader.loadLibrary();
    }

    public static int createJniSession_Jni() {
        String nativeResult = createJniSession();
        try {
            return NativeValueExtractor.extractNativeIntValue(nativeResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing threw, so -1 is the failure value callers must check for.
        return -1;
    }

    public static boolean deleteJniSession_Jni(int sessionID) {
        String nativeResult = deleteJniSession(sessionID);
        try {
            return NativeValueExtractor.extractNativeBoolValue(nativeResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Network overload: the address and both ports are passed to the native side as strings,
     * unchanged.
     */
    public static int prepareSession_Jni(int sessionID, String ip, String dataTransportPort,
                                         String commandPort) throws IchTransportException {
        String nativeResult = prepareSessionNET(sessionID, ip, dataTransportPort, commandPort);
        try {
            return NativeValueExtractor.extractNativeIntValue(nativeResult);
        } catch (IchTransportException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * This overload is chosen by its argument types, and it identifies the device by pid and vid
     * integers instead of an address.
     */
    public static int prepareSession_Jni(int sessionID, boolean useDataPort, int pid, int vid,
                                         int transportMode) throws IchTransportException {
        String nativeResult = prepareSessionUVC(sessionID, useDataPort, pid, vid, transportMode);
        try {
            return NativeValueExtractor.extractNativeIntValue(nativeResult);
        } catch (IchTransportException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    public static boolean destroySession_Jni(int sessionID) throws IchInvalidSessionException {
        String nativeResult = destroySession(sessionID);
        try {
            return NativeValueExtractor.extractNativeBoolValue(nativeResult);
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkConnection_Jni(int sessionID) throws IchInvalidSessionException {
        String nativeResult = checkConnection(sessionID);
        try {
            return NativeValueExtractor.extractNativeBoolValue(nativeResult);
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False here means either that the native side reported no connection or that its result
        // could not be parsed.
        return false;
    }


    /**
     * Every native method returns its outcome as a string for NativeValueExtractor to decode, not
     * as a primitive.
     */
    private static native String createJniSession();

    private static native String deleteJniSession(int sessionID);

    private static native String prepareSessionNET(int sessionID, String ip, String dataTransportPort,
                                                   String commandPort);

    private static native String prepareSessionUVC(int sessionID, boolean useDataPort, int pid, int vid,
                                                  int transportMode);

    private static native String destroySession(int sessionID);

    private static native String checkConnection(int sessionID);

}
