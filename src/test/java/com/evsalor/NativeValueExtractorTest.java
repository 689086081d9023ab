/*
 * Tests of two NativeValueExtractor classes, the control one and the pancam one, which turn native
 * result strings of the form TAG::value into Java values. An extract method checks the tag and
 * returns the text after the first separator. It returns a fallback when the tag differs from the
 * requested type. An RET_ERR result becomes an exception chosen by its code, with
 * IchUnknownException for unmapped codes or values that are not numbers.
 */
package com.evsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchNoSDCardException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchUnknownException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The RET_ result strings of the native layer: values per type, fallbacks, error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeValueExtractorTest {

	@Test
	public void valuesOfEachType() throws Exception {
		assertEquals(3, NativeValueExtractor.extractNativeIntValue("RET_INT::3"));
		assertTrue(NativeValueExtractor.extractNativeBoolValue("RET_BOOL::true"));
		// Only the exact lowercase text true reads as true; TRUE yields false, so the match is
		// case-sensitive.
		assertFalse(NativeValueExtractor.extractNativeBoolValue("RET_BOOL::TRUE"));
		assertEquals(1.5, NativeValueExtractor.extractNativeDoubleValue("RET_DOUBLE::1.5"), 0);
		assertEquals("1920x1080 1080P", NativeValueExtractor.extractNativeStringValue("RET_STRING::1920x1080 1080P"));
		// An empty value after the tag gives an empty string from the pancam extractor, not null.
		assertEquals("", com.evsalor.pancam.core.jni.extractor.NativeValueExtractor.extractNativeStringValue("RET_STRING::"));
		// 4294967296 is 2^32, past the int range, so this checks that the long path keeps the full
		// value.
		assertEquals(4294967296L, com.evsalor.pancam.core.jni.extractor.NativeValueExtractor
				.extractNativeLongValue("RET_LONG::4294967296"));
	}

	@Test
	public void wrongTagOrShapeGivesTheFallback() throws Exception {
		// A valid tag of another type gives the int fallback -1 instead of parsing the 3.
		assertEquals(-1, NativeValueExtractor.extractNativeIntValue("RET_STRING::3"));
		// Only the first :: splits tag from value; a second :: stays inside the returned string.
		assertEquals("a::b", NativeValueExtractor.extractNativeStringValue("RET_STRING::a::b"));
		// The boolean fallback for a mismatched tag is false, even though an int value 1 is
		// present.
		assertFalse(NativeValueExtractor.extractNativeBoolValue("RET_INT::1"));
	}

	@Test
	public void controlErrorCodesMapToTheirExceptions() throws Exception {
		assertThrows(IchInvalidSessionException.class, "RET_ERR::-11");
		assertThrows(IchSocketException.class, "RET_ERR::-14");
		assertThrows(IchCameraModeException.class, "RET_ERR::-31");
		assertThrows(IchTryAgainException.class, "RET_ERR::-6");
		// Builds the result from the class's own ERR_NO_SDCARD constant, so the test follows that
		// value instead of repeating a number.
		assertThrows(IchNoSDCardException.class, "RET_ERR::" + NativeValueExtractor.ERR_NO_SDCARD);
		assertThrows(IchUnknownException.class, "RET_ERR::-80");
		// A non-numeric error code still gives IchUnknownException rather than a number parsing
		// exception.
		assertThrows(IchUnknownException.class, "RET_ERR::x::y");
	}

	@Test
	public void pancamErrorCodesMapToTheirExceptions() {
		String[] results = {"RET_ERR::-207", "RET_ERR::-92", "RET_ERR::-4"};
		Class<?>[] expected = {IchTransportException.class, IchStreamNotRunningException.class, IchUnknownException.class};
		for (int i = 0; i < results.length; i++) {
			try {
				// The pancam extractor maps its own codes; in this table -4 falls through to
				// IchUnknownException.
				com.evsalor.pancam.core.jni.extractor.NativeValueExtractor.extractNativeBoolValue(results[i]);
				fail(results[i]);
			} catch (Exception e) {
				// The result string is the assertion message, so a mismatch names the failing
				// case.
				assertEquals(results[i], expected[i], e.getClass());
			}
		}
	}

	/**
	 * Every case goes through the control extractor's int method, so RET_ERR handling is reached
	 * by that path. fail() throws AssertionError, an Error that the Exception catch does not take,
	 * so a missing exception fails the test.
	 */
	private static void assertThrows(Class<?> expected, String nativeResult) {
		try {
			NativeValueExtractor.extractNativeIntValue(nativeResult);
			fail(nativeResult);
		} catch (Exception e) {
			assertEquals(nativeResult, expected, e.getClass());
		}
	}
}
