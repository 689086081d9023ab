/*
 * Connects Java callers to a native camera-control library. Each _Jni wrapper calls one private or
 * public native function with a session handle and its arguments, then passes the String reply to
 * NativeValueExtractor to get an int, boolean or String. The static initializer loads the library
 * when the class is initialized, which happens before any of these methods can run. The session,
 * socket, camera-mode and device-property exceptions are rethrown to the caller, and one method
 * each also rethrows try-again or out-of-memory. Any other Exception raised while extracting
 * becomes a sentinel instead: -1, false, null, or 400 for the preview cache time. Most wrappers
 * also print its trace. The class has no fields, so calls share no Java-side state.
 */
package com.evsalor.control.core.jni;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.core.jni.util.NativeLibraryLoader;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.control.customer.type.ICatchCamByteArray;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchOutOfMemoryException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;

/**
 * Holds only static native declarations and static wrappers, so everything is reached through the
 * class name and nothing needs an instance.
 */
public class JCameraProperty {
    /**
     * The numbered natives come in pairs that differ only by a trailing param1 argument. In each
     * case the wrapper overload without param1 calls the form ending in 1, and the overload with
     * param1 calls the form ending in 2.
     */
    private native static String getSupportedPropertyValuesNumeric1(int sessionHandle, int desiredPropertyId);
    private native static String getSupportedPropertyValuesNumeric2(int sessionHandle, int desiredPropertyId, int param1);
    private native static String getCurrentPropertyValueNumeric1(int sessionHandle, int desiredPropertyId);
    private native static String getCurrentPropertyValueNumeric2(int sessionHandle, int desiredPropertyId, int param1);
    private native static String setPropertyValueNumeric1(int sessionHandle, int desiredPropertyId, int value);
    private native static String setPropertyValueNumeric2(int sessionHandle, int desiredPropertyId, int value, int param1);

    /**
     * These mirror the numeric natives above, but the setters send the value as a Java String
     * instead of an int. Their replies are decoded with extractNativeStringValue or
     * extractNativeBoolValue, never extractNativeIntValue.
     */
    private native static String getSupportedPropertyValuesString1(int sessionHandle, int desiredPropertyId);
    private native static String getSupportedPropertyValuesString2(int sessionHandle, int desiredPropertyId, int param1);
    private native static String getCurrentPropertyValueString1(int sessionHandle, int desiredPropertyId);
    private native static String getCurrentPropertyValueString2(int sessionHandle, int desiredPropertyId, int param1);
    private native static String setPropertyValueString1(int sessionHandle, int desiredPropertyId, String value);
    private native static String setPropertyValueString2(int sessionHandle, int desiredPropertyId, String value, int param1);

    /**
     * Both take the array plus a separate size argument, and the wrappers pass that size along
     * unchanged. For the setter the size is ICatchCamByteArray.getDataSize(), not the array's
     * length.
     */
    private native static String getCurrentPropertyValueByteArray(int sessionHandle, int desiredPropertyId, byte[] value, int size);
    private native static String setPropertyValueByteArray(int sessionHandle, int desiredPropertyId, byte[] value, int size, int param1);

    /**
     * From here each native is tied to one setting, so it takes no property id, only the session
     * handle and, for setters, the value.
     */
    private native static String getSupportedLightFrequencies(int sessionHandle);

    private native static String getCurrentLightFrequency(int sessionHandle);

    private native static String setLightFrequency(int sessionHandle, int value);

    private native static String getSupportedWhiteBalances(int sessionHandle);

    private native static String getCurrentWhiteBalance(int sessionHandle);

    private native static String setWhiteBalance(int sessionHandle, int value);

    private native static String getSupportedCaptureDelays(int sessionHandle);

    private native static String getCurrentCaptureDelay(int sessionHandle);

    private native static String setCaptureDelay(int sessionHandle, int value);

    private native static String getSupportedImageSizes(int sessionHandle);

    private native static String getCurrentImageSize(int sessionHandle);

    /**
     * Image and video sizes are the only fixed settings here whose setters take a String. Light
     * frequency, white balance, delays, bursts and stamps are set as ints.
     */
    private native static String setImageSize(int sessionHandle, String str);

    private native static String getSupportedVideoSizes(int sessionHandle);

    private native static String getCurrentVideoSize(int sessionHandle);

    private native static String setVideoSize(int sessionHandle, String str);

    private native static String getSupportedBurstNumbers(int sessionHandle);

    private native static String getCurrentBurstNumber(int sessionHandle);

    private native static String setBurstNumber(int sessionHandle, int value);

    private native static String setDateStamp(int sessionHandle, int value);

    private native static String getSupportedDateStamps(int sessionHandle);

    private native static String getCurrentDateStamp(int sessionHandle);

    /**
     * Preview cache time and sensor count have getters only; no matching setter natives are
     * declared.
     */
    private native static String getPreviewCacheTime(int sessionHandle);

    private native static String getNumberOfSensors(int sessionHandle);

    /**
     * getProperty receives a buffer but no size, while setProperty and
     * getCurrentPropertyValueByteArray each take an explicit size alongside the array.
     */
    private native static String getProperty(int sessionHandle, int propertyId, byte[] buffer);

    private native static String setProperty(int sessionHandle, int propertyId, byte[] buffer, int size);

    /**
     * The reply is decoded as a boolean by checkCameraCapabilities_Jni.
     */
    private native static String checkCameraCapabilities(int sessionHandle, int propertyId);
    private native static String getSupportedStreamingInfos(int sessionHandle);
    private native static String getCurrentStreamingInfo(int sessionHandle);
    /**
     * The streaming-info setter takes a String rather than an int. setStreamingInfo_Jni forwards
     * the caller's String to it untouched.
     */
    private native static String setStreamingInfo(int sessionHandle, String handle);

    private native static String getSupportedSeamlesses(int sessionHandle);
    private native static String getCurrentSeamless(int sessionHandle);
    private native static String setSeamless(int sessionHandle, int seamless);

    /**
     * Called only by getSupportedCapabilities_Jni; the wrapper's name differs from this native's.
     */
    private native static String getSupportedProperties(int sessionHandle);

    /**
     * The natives from here down are public, so other classes can call them directly. Doing so
     * returns the raw reply String, without NativeValueExtractor's processing and without the
     * sentinel fallbacks the wrappers apply.
     */
    public native static String getMaxZoomRatio(int sessionHandle);

    public native static String getCurrentZoomRatio(int sessionHandle);

    public native static String setSlowMotion(int sessionHandle, int slowMotion);

    public native static String getCurrentSlowMotion(int sessionHandle);

    public native static String setUpsideDown(int sessionHandle, int upsideDown);

    public native static String getCurrentUpsideDown(int sessionHandle);

    public native static String getCurrentTimeLapseDuration(int sessionHandle);

    public native static String setTimeLapseDuration(int sessionHandle, int timeLapseDuration);

    public native static String getSupportedTimeLapseDurations(int sessionHandle);

    public native static String getCurrentTimeLapseInterval(int sessionHandle);

    public native static String setTimeLapseInterval(int sessionHandle, int timeLapseInterval);

    public native static String getSupportedTimeLapseIntervals(int sessionHandle);


    static{
        // The JVM runs this block once, when the class is initialized, and initialization precedes
        // the first static call. That puts the library load ahead of every native call made
        // through this class.
        NativeLibraryLoader.loadLibrary();
    }

    /**
     * Reads an integer property by id. The native call sits outside the try, so an exception
     * thrown by the native call itself is not handled by these clauses. Only failures inside
     * extractNativeIntValue reach them.
     */
    public static int getCurrentNumericPropertyValue_Jni(int sessionHandle, int desiredPropertyId)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException,
            IchTryAgainException{
        String value = getCurrentPropertyValueNumeric1(sessionHandle, desiredPropertyId);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            // These rethrow clauses have to stay above catch (Exception). Java picks the first
            // matching clause, so the general handler would otherwise take these exceptions and
            // turn them into -1.
            throw e;
        } catch (IchTryAgainException e) {
            // Only this method rethrows IchTryAgainException, and it is the only wrapper that
            // lists it in its throws clause.
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            // Any other extraction exception is printed to standard error and replaced by -1. A
            // caller therefore gets the same -1 for such a failure as for a property whose decoded
            // value is -1.
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Adds param1 and calls getCurrentPropertyValueNumeric2. This overload has no
     * IchTryAgainException clause, so that type is not rethrown separately here and would fall to
     * catch (Exception) and -1.
     */
    public static int getCurrentNumericPropertyValue_Jni(int sessionHandle, int desiredPropertyId, int param1)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getCurrentPropertyValueNumeric2(sessionHandle, desiredPropertyId, param1);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Writes a caller-supplied byte buffer to a property, giving the native call the size
     * separately, and decodes the reply as a boolean.
     */
    public static boolean setProperty_Jni(int sessionHandle, int propertyId, byte[] buffer, int size)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = setProperty(sessionHandle, propertyId, buffer, size);
        try {
            return NativeValueExtractor.extractNativeBoolValue(value);
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (Exception e) {
            // Unlike most wrappers, this fallback returns false without printing a stack trace, so
            // an unlisted extraction failure leaves no output.
            return false;
        }
    }

    /**
     * Hands the caller's buffer to the native getProperty with no size argument and returns the
     * int decoded from the reply.
     */
    public static int getProperty_Jni(int sessionHandle, int propertyId, byte[] buffer)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String value = getProperty(sessionHandle, propertyId, buffer);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (Exception e) {
            // Returns -1 silently, with no printed trace, matching setProperty_Jni rather than the
            // other int wrappers.
            return -1;
        }
    }


    /**
     * Sets a numeric property by id and reports the outcome as a boolean. False comes either from
     * the decoded reply or from an unlisted extraction exception, which is printed first.
     */
    public static boolean setNumericPropertyValue_Jni(int sessionHandle, int desiredPropertyId, int value)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v =  setPropertyValueNumeric1(sessionHandle, desiredPropertyId, value);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same flow as the three-argument setter, with param1 passed through to
     * setPropertyValueNumeric2 as its last argument.
     */
    public static boolean setNumericPropertyValue_Jni(int sessionHandle, int desiredPropertyId, int value, int param1)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v = setPropertyValueNumeric2(sessionHandle, desiredPropertyId, value, param1);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Returns the single String the extractor produces for the supported values, without splitting
     * or parsing it. Null signals an unlisted extraction failure.
     */
    public static String getSupportedNumericPropertyValues_Jni(int sessionHandle, int desiredPropertyId)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String buffer = getSupportedPropertyValuesNumeric1(sessionHandle, desiredPropertyId);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Like the two-argument form, but param1 reaches getSupportedPropertyValuesNumeric2 and can
     * change which values the native side reports.
     */
    public static String getSupportedNumericPropertyValues_Jni(int sessionHandle, int desiredPropertyId, int param1)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String buffer = getSupportedPropertyValuesNumeric2(sessionHandle, desiredPropertyId, param1);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The String value goes to the native setter unchanged, with no null or empty check on the
     * Java side. Success or failure is read only from the reply's boolean.
     */
    public static boolean setStringPropertyValue_Jni(int sessionHandle, int desiredPropertyId, String value)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v = setPropertyValueString1(sessionHandle, desiredPropertyId, value);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds param1 as the final native argument; exception handling and the false fallback match
     * the overload without it.
     */
    public static boolean setStringPropertyValue_Jni(int sessionHandle, int desiredPropertyId, String value, int param1)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v = setPropertyValueString2(sessionHandle, desiredPropertyId, value, param1);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the current value of a string property as the extractor's String, or null after
     * printing the trace when extraction throws an unlisted exception.
     */
    public static String getCurrentStringPropertyValue_Jni(int sessionHandle, int desiredPropertyId)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String buffer = getCurrentPropertyValueString1(sessionHandle, desiredPropertyId);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards param1 to getCurrentPropertyValueString2; a null return means the same extraction
     * failure as in the shorter overload.
     */
    public static String getCurrentStringPropertyValue_Jni(int sessionHandle, int desiredPropertyId, int param1)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String buffer = getCurrentPropertyValueString2(sessionHandle, desiredPropertyId, param1);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the supported values of a string property. The whole set comes back as one String, or
     * null on an unlisted extraction failure.
     */
    public static String getSupportedStringPropertyValues_Jni(int sessionHandle, int desiredPropertyId)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String buffer = getSupportedPropertyValuesString1(sessionHandle, desiredPropertyId);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the shorter overload, with param1 passed to getSupportedPropertyValuesString2.
     */
    public static String getSupportedStringPropertyValues_Jni(int sessionHandle, int desiredPropertyId, int param1)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String buffer = getSupportedPropertyValuesString2(sessionHandle, desiredPropertyId, param1);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits ICatchCamByteArray into its array and getDataSize(). For example, a 64-byte array
     * with a data size of 10 reaches the native call with size 10. A null value throws
     * NullPointerException on the call line, before the try, so that exception reaches the caller.
     */
    public static boolean setByteArrayPropertyValue_Jni(int sessionHandle, int desiredPropertyId, ICatchCamByteArray value, int param1)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String v = setPropertyValueByteArray(sessionHandle, desiredPropertyId, value.getValue(), value.getDataSize(), param1);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes the caller's array and size straight to the native reader and returns the decoded
     * int. This is the only wrapper that also rethrows IchOutOfMemoryException, and the only one
     * that declares it.
     */
    public static int getCurrentByteArrayPropertyValue_Jni(int sessionHandle, int desiredPropertyId, byte[] value, int size)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException, IchOutOfMemoryException{
        String v = getCurrentPropertyValueByteArray(sessionHandle, desiredPropertyId, value, size);
        try {
            return NativeValueExtractor.extractNativeIntValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (IchOutOfMemoryException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Sends the int to setLightFrequency as is. Nothing in Java compares it with the String from
     * getSupportedLightFrequencies_Jni; only the reply decides the boolean.
     */
    public static boolean setLightFrequency_Jni(int sessionHandle,  int value)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v = setLightFrequency(sessionHandle, value);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the supported light frequencies as the extractor's String, or null after printing
     * the trace on an unlisted extraction exception.
     */
    public static String getSupportedLightFrequencies_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String buffer = getSupportedLightFrequencies(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the current light frequency reply to an int; -1 stands for a failed extraction, not
     * a value read from the camera.
     */
    public static int getCurrentLightFrequency_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getCurrentLightFrequency(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * cameraWB is forwarded unchanged to the native setWhiteBalance, and the boolean comes from
     * the reply.
     */
    public static boolean setWhiteBalance_Jni(int sessionHandle, int cameraWB)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v = setWhiteBalance(sessionHandle, cameraWB);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Supported white balances come back as one String; null means extraction threw an unlisted
     * exception.
     */
    public static String getSupportedWhiteBalances_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String buffer = getSupportedWhiteBalances(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the current white balance as an int, falling back to -1 after printing the trace on an
     * unlisted extraction exception.
     */
    public static int getCurrentWhiteBalance_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getCurrentWhiteBalance(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The delay int goes to setCaptureDelay without a range check here. A false result may mean
     * either a false reply or a failed extraction.
     */
    public static boolean setCaptureDelay_Jni(int sessionHandle, int cameraDelay)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v =  setCaptureDelay(sessionHandle, cameraDelay);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the supported capture delays as the extractor's String, or null on an unlisted
     * extraction failure.
     */
    public static String getSupportedCaptureDelays_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String buffer = getSupportedCaptureDelays(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Current capture delay as an int; -1 marks the fallback path, the same marker the other int
     * getters use.
     */
    public static int getCurrentCaptureDelay_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getCurrentCaptureDelay(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The size goes over as the caller's String. No Java-side check compares it with
     * getSupportedImageSizes_Jni's result, so only the native reply determines the boolean.
     */
    public static boolean setImageSize_Jni(int sessionHandle, String str)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v = setImageSize(sessionHandle, str);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The supported image sizes come back as one String from the extractor, or null on an unlisted
     * extraction failure.
     */
    public static String getSupportedImageSizes_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String buffer = getSupportedImageSizes(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike most current-value getters here, this one returns a String, so its failure marker is
     * null rather than -1.
     */
    public static String getCurrentImageSize_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getCurrentImageSize(sessionHandle);
        try {
            return  NativeValueExtractor.extractNativeStringValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards the video size String unchanged to the native setVideoSize and decodes the reply as
     * a boolean.
     */
    public static boolean setVideoSize_Jni(int sessionHandle, String str)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v =  setVideoSize(sessionHandle, str);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the supported video sizes as the extractor's String; null means extraction threw an
     * exception outside the rethrown set.
     */
    public static String getSupportedVideoSizes_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String buffer = getSupportedVideoSizes(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the current video size as a String, or null in the fallback case, matching
     * getCurrentImageSize_Jni.
     */
    public static String getCurrentVideoSize_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getCurrentVideoSize(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The burst count int is passed unchanged; the reply's boolean, or false from the fallback, is
     * the result.
     */
    public static boolean setBurstNumber_Jni(int sessionHandle, int burstNumber)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String v = setBurstNumber(sessionHandle, burstNumber);
        try {
            return NativeValueExtractor.extractNativeBoolValue( v );
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Supported burst numbers come back as a single String, or null after a printed, unlisted
     * extraction exception.
     */
    public static String getSupportedBurstNumbers_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String buffer = getSupportedBurstNumbers(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Current burst number decoded as an int, with -1 on the fallback path.
     */
    public static int getCurrentBurstNumber_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getCurrentBurstNumber(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Sets the date stamp from an int and returns the decoded boolean. The rethrown exceptions are
     * the same four as the other setters, only listed in a different order.
     */
    public static boolean setDateStamp_Jni(int sessionHandle, int stamp)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String v =  setDateStamp(sessionHandle, stamp);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the supported date stamps as the extractor's String, or null when extraction fails
     * with an unlisted exception.
     */
    public static String getSupportedDateStamps_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String buffer =  getSupportedDateStamps(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the current date stamp as an int, falling back to -1 after printing the trace.
     */
    public static int getCurrentDateStamp_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String value = getCurrentDateStamp(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Calls the public native getSupportedTimeLapseIntervals and wraps its raw reply with the
     * usual extraction and null fallback.
     */
    public static String getSupportedTimeLapseIntervals_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String buffer =  getSupportedTimeLapseIntervals(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the interval int unchanged to the native setter; false covers both a false reply and
     * a failed extraction.
     */
    public static boolean setTimeLapseInterval_Jni(int sessionHandle, int interval)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String v =  setTimeLapseInterval(sessionHandle, interval);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Current time-lapse interval as an int; -1 comes only from the catch (Exception) path or from
     * a reply that decodes to -1.
     */
    public static int getCurrentTimeLapseInterval_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String value = getCurrentTimeLapseInterval(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the supported time-lapse durations as one String, or null on an unlisted extraction
     * failure.
     */
    public static String getSupportedTimeLapseDurations_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String buffer =  getSupportedTimeLapseDurations(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Its parameter, though named interval, is forwarded to the native setTimeLapseDuration; the
     * reply's boolean is returned.
     */
    public static boolean setTimeLapseDuration_Jni(int sessionHandle, int interval)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String v =  setTimeLapseDuration(sessionHandle, interval);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the current time-lapse duration as an int, with -1 as the fallback.
     */
    public static int getCurrentTimeLapseDuration_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String value = getCurrentTimeLapseDuration(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The upside-down setting is read as an int rather than a boolean, so -1 can serve as the
     * failure marker.
     */
    public static int getCurrentUpsideDown_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String value = getCurrentUpsideDown(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Sends the int setting to setUpsideDown unchanged and returns the decoded boolean.
     */
    public static boolean setUpsideDown_Jni(int sessionHandle, int value)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String v =  setUpsideDown(sessionHandle, value);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the current slow-motion setting as an int; -1 follows a printed, unlisted extraction
     * exception.
     */
    public static int getCurrentSlowMotion_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String value = getCurrentSlowMotion(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Passes the slow-motion int through to the native setter and returns the reply's boolean, or
     * false on the fallback path.
     */
    public static boolean setSlowMotion_Jni(int sessionHandle, int value)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String v =  setSlowMotion(sessionHandle, value);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maximum zoom ratio decoded as an int; no zoom setter is declared in this class, only this
     * getter and getCurrentZoomRatio_Jni.
     */
    public static int getMaxZoomRatio_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String value = getMaxZoomRatio(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Current zoom ratio as an int, with -1 on the fallback path, so compare it against
     * getMaxZoomRatio_Jni only after ruling out -1.
     */
    public static int getCurrentZoomRatio_Jni(int sessionHandle)
            throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException {
        String value = getCurrentZoomRatio(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Calls the native getSupportedProperties despite this wrapper's different name, and returns
     * its extracted String or null.
     */
    public static String getSupportedCapabilities_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String buffer = getSupportedProperties(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the seamless mode from an int and returns the decoded boolean; nothing here checks the
     * value against getSupportedSeamlesses_Jni.
     */
    public static boolean setSeamless_Jni(int sessionHandle, int seamless)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String v = setSeamless(sessionHandle, seamless);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the supported seamless modes as the extractor's String, or null when extraction
     * throws an unlisted exception.
     */
    public static String getSupportedSeamlesses_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String buffer = getSupportedSeamlesses(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Current seamless mode as an int, with -1 after a printed, unlisted extraction exception.
     */
    public static int getCurrentSeamless_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String value = getCurrentSeamless(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Supported streaming infos come back as one String from the extractor; null signals the
     * fallback.
     */
    public static String getSupportedStreamingInfos_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String buffer = getSupportedStreamingInfos(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(buffer);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the current streaming info as a String rather than an int, so its fallback is null.
     */
    public static String getCurrentStreamingInfo_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String value = getCurrentStreamingInfo(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeStringValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The handles String is forwarded as the native setStreamingInfo's second argument; the result
     * is the reply's boolean or false.
     */
    public static boolean setStreamingInfo_Jni(int sessionHandle, String handles)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException{
        String v = setStreamingInfo(sessionHandle, handles);
        try {
            return NativeValueExtractor.extractNativeBoolValue(v);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Of the wrappers that return an int, this is the only one whose catch (Exception) path
     * returns something other than -1.
     */
    public static int getPreviewCacheTime_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getPreviewCacheTime(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // default cache time when the native reply can't be read
            return 400;
        }
    }

    /**
     * Sensor count decoded as an int; -1 can't be a count, so it marks the fallback unambiguously.
     */
    public static int getNumberOfSensors_Jni(int sessionHandle)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = getNumberOfSensors(sessionHandle);
        try {
            return NativeValueExtractor.extractNativeIntValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Asks the native side about one property id and decodes the reply as a boolean. False results
     * both from a false reply and from an unlisted extraction exception, which is printed first.
     */
    public static boolean checkCameraCapabilities_Jni(int sessionHandle, int propertyID)
            throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        String value = checkCameraCapabilities(sessionHandle, propertyID);
        try {
            return NativeValueExtractor.extractNativeBoolValue(value);
        } catch (IchSocketException e) {
            throw e;
        } catch (IchCameraModeException e) {
            throw e;
        } catch (IchDevicePropException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
