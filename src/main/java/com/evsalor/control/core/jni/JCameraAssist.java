/*
 * Bridges camera assist operations to native code: local-play support checks, firmware update,
 * simple network configuration, device scanning, initialization, wake-up and event listener
 * registration. Each public wrapper passes its arguments unchanged to a native method that returns
 * a string, then hands that string to NativeValueExtractor to get a typed result. Checked
 * exceptions that a wrapper declares are rethrown from the extractor. Every other exception is
 * printed, and the wrapper returns its default, false or null. The static initializer loads the
 * native library when the class is first initialized, so no native method runs before it.
 */
package com.evsalor.control.core.jni;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.core.jni.util.NativeLibraryLoader;
import com.evsalor.control.core.util.event.CoreEventListener;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTimeOutException;

public class JCameraAssist {
    static {
        // Runs at class initialization, before any wrapper can reach a native method, because
        // native methods cannot be bound until the library is loaded.
        NativeLibraryLoader.loadLibrary();
    }

    public static boolean supportLocalPlay_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, String initCmdParam) {
        String jsonStr = supportLocalPlay(transportType, ipAddr, vendorID, productID, fileDescriptor, initCmdParam);
        // Stays false if extraction throws, so a failed or unreadable native result looks the same
        // to the caller as a negative answer.
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            // Any exception here is only printed; the caller gets false and no exception.
            e.printStackTrace();
        }

        return b;
    }


    private static native String supportLocalPlay(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, String initCmdParam);


    public static boolean updateFw_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, int upMode, String filePath)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException,
            IchDevicePropException, IchTimeOutException, IchDeviceException, IchNotSupportedException {
        String jsonStr = updateFw(transportType, ipAddr, vendorID, productID, fileDescriptor, upMode, filePath);
        boolean b = false;

        try {
            // The extractor can throw the checked exceptions caught below, and each one is
            // rethrown unchanged to the caller.
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(IchInvalidSessionException e) {
            // These rethrow clauses must stay ahead of the generic Exception catch, because Java
            // tries catch clauses in order. Without its own clause, an exception would fall into
            // the generic one, be swallowed and become a false return.
            throw e;
        } catch(IchSocketException e) {
            throw e;
        } catch(IchCameraModeException e) {
            throw e;
        } catch(IchDevicePropException e) {
            throw e;
        } catch(IchTimeOutException e) {
            throw e;
        } catch(IchDeviceException e) {
            throw e;
        } catch(IchNotSupportedException e) {
            throw e;
        } catch(Exception e) {
            // Exceptions this method does not declare, such as a runtime failure during
            // extraction, end here and produce false.
            e.printStackTrace();
        }

        return b;
    }

    private static native String updateFw(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, int upMode, String filePath);


    public static void notifyUpdateFw_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        // The native string result is discarded, so this method reports neither success nor
        // failure to its caller.
        notifyUpdateFw(transportType, ipAddr, vendorID, productID, fileDescriptor);
    }


    private static native String notifyUpdateFw(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    /**
     * The byte array, strings and tm are passed through as given. Only IchSocketException escapes;
     * every other extraction failure returns false.
     */
    public static boolean simpleConfig_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, String ssid, String pwd, byte[] bytes, String dn, String securityMode, int tm)
            throws IchSocketException {
        String jsonStr = simpleConfig(transportType, ipAddr, vendorID, productID, fileDescriptor, ssid, pwd, bytes, dn, securityMode, tm);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(IchSocketException e) {
            throw e;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String simpleConfig(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, String ssid, String pwd, byte[] bytes, String dn, String securityMode, int tm);


    public static String simpleConfigGet_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor)
            throws IchTimeOutException {
        String jsonStr = simpleConfigGet(transportType, ipAddr, vendorID, productID, fileDescriptor);
        // Null is the failure default, and it is also what the caller gets if extraction throws
        // anything other than IchTimeOutException.
        String s = null;

        try {
            // Uses the string extractor instead of the boolean one, so the result is the native
            // value itself rather than a success flag.
            s = NativeValueExtractor.extractNativeStringValue(jsonStr);
        } catch(IchTimeOutException e) {
            throw e;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return s;
    }


    private static native String simpleConfigGet(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    public static boolean simpleConfigCancel_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = simpleConfigCancel(transportType, ipAddr, vendorID, productID, fileDescriptor);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String simpleConfigCancel(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    /**
     * Starting and stopping a scan are separate native calls. Nothing on the Java side tracks
     * whether a scan is running, so the call order is left to the caller.
     */
    public static boolean startDeviceScan_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = startDeviceScan(transportType, ipAddr, vendorID, productID, fileDescriptor);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String startDeviceScan(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    public static boolean stopDeviceScan_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor) {
        String jsonStr = stopDeviceScan(transportType, ipAddr, vendorID, productID, fileDescriptor);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String stopDeviceScan(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor);


    /**
     * propsConfigFile is passed straight through; the Java side does no null or existence check on
     * it.
     */
    public static boolean deviceInit_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, String propsConfigFile) {
        String jsonStr = deviceInit(transportType, ipAddr, vendorID, productID, fileDescriptor, propsConfigFile);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String deviceInit(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, String propsConfigFile);


    public static boolean wakeUpCamera_Jni(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, String macAddress)
            throws IchSocketException, IchInvalidArgumentException {
        // Rejects null before the native call, so the native method never receives a null address;
        // an empty string still passes through.
        if (macAddress == null) {
            throw new IchInvalidArgumentException("mac address should not be null.");
        }

        String jsonStr = wakeUpCamera(transportType, ipAddr, vendorID, productID, fileDescriptor, macAddress);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(IchSocketException e) {
            throw e;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static native String wakeUpCamera(int transportType, String ipAddr, int vendorID, int productID, int fileDescriptor, String macAddress);


    /**
     * The listener object itself is handed to native code together with eventType and isSync. Only
     * IchListenerExistsException reaches the caller; other failures return false.
     */
    public static boolean addEventListener_Jni(int connectionId, CoreEventListener listener, int eventType, boolean isSync)
            throws IchListenerExistsException {
        String jsonStr = addEventListener(connectionId, listener, eventType, isSync);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(IchListenerExistsException e) {
            throw e;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Declared public, unlike most native methods here, so callers can invoke it directly and get
     * the raw string with no extraction or exception mapping.
     */
    public static native String addEventListener(int connectionId, CoreEventListener listener, int eventType, boolean isSync);


    /**
     * Removal takes no listener, only connectionId, eventType and isSync.
     * IchListenerNotExistsException is passed through; other failures return false.
     */
    public static boolean removeEventListener_Jni(int connectionId, int eventType, boolean isSync)
            throws IchListenerNotExistsException {
        String jsonStr = removeEventListener(connectionId, eventType, isSync);
        boolean b = false;

        try {
            b = NativeValueExtractor.extractNativeBoolValue(jsonStr);
        } catch(IchListenerNotExistsException e) {
            throw e;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Also public, so the raw string result can be reached without going through the wrapper.
     */
    public static native String removeEventListener(int connectionId, int eventType, boolean isSync);
}
