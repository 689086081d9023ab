/*
 * Stand-in for the property natives of JCameraProperty that the app uses (see IcatchCamera). An
 * unknown property answers the device-property error; a numeric value outside the supported list
 * is refused with invalid argument (-12).
 */
package standin.icatch;

import static standin.icatch.IcatchCamera.*;

import com.evsalor.control.core.jni.JCameraProperty;
import com.evsalor.control.core.jni.extractor.NativeValueExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * Keeps property values in the shared numbers and strings maps, and their allowed values in
 * supported, all keyed by property id. A setter changes only an id that already has a value, so no
 * property can be added. A numeric value is checked against the comma-separated supported list
 * when that id has one. Sizes, streaming info and capabilities answer fixed strings, and the
 * time-lapse durations reuse the supported list of one property id.
 */
@Implements(JCameraProperty.class)
public class ShadowJCameraProperty {
	private static final String NO_PROP = err(NativeValueExtractor.ERR_DEVICE_PROP);

	@Implementation
	protected static String getCurrentPropertyValueNumeric1(int s, int id) {
		if (!connected(s)) return NO_SESSION;
		return numbers.containsKey(id) ? num(numbers.get(id)) : NO_PROP;
	}

	@Implementation
	protected static String setPropertyValueNumeric1(int s, int id, int value) {
		if (!connected(s)) return NO_SESSION;
		if (!numbers.containsKey(id)) return NO_PROP;
		String list = supported.get(id);
		// The value is compared as text with each comma-separated entry, so for a list "0,5,10"
		// the value 5 passes and 7 answers -12. An id with no list accepts any value.
		if (list != null && !Arrays.asList(list.split(",")).contains(String.valueOf(value))) return err(-12);
		numbers.put(id, value);
		return ok(true);
	}

	@Implementation
	protected static String getSupportedPropertyValuesNumeric1(int s, int id) {
		if (!connected(s)) return NO_SESSION;
		return supported.containsKey(id) ? str(supported.get(id)) : NO_PROP;
	}

	@Implementation
	protected static String getCurrentPropertyValueString1(int s, int id) {
		if (!connected(s)) return NO_SESSION;
		return strings.containsKey(id) ? str(strings.get(id)) : NO_PROP;
	}

	@Implementation
	protected static String setPropertyValueString1(int s, int id, String value) {
		if (!connected(s)) return NO_SESSION;
		if (!strings.containsKey(id)) return NO_PROP;
		strings.put(id, value);
		return ok(true);
	}

	@Implementation
	protected static String getSupportedVideoSizes(int s) {
		return connected(s) ? str("3840x2160 4K,1920x1080 1080P,1280x720 720P") : NO_SESSION;
	}

	@Implementation
	protected static String getSupportedTimeLapseDurations(int s) {
		return connected(s) ? str(supported.get(0xD725)) : NO_SESSION;
	}

	@Implementation
	protected static String getSupportedProperties(int s) {
		if (!connected(s)) return NO_SESSION;
		// Drops the first and last characters and every space of the printed ids, so [1, 2, 3]
		// becomes 1,2,3.
		String ids = supportedProperties().toString();
		return str(ids.substring(1, ids.length() - 1).replace(" ", ""));
	}

	@Implementation
	protected static String getCurrentStreamingInfo(int s) {
		return connected(s) ? str("H264?W=1280&H=720&BR=4000000&FPS=30&") : NO_SESSION;
	}

	@Implementation
	protected static String checkCameraCapabilities(int s, int capability) {
		return connected(s) ? ok(true) : NO_SESSION;
	}
}
