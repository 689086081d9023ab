/*
 * Stand-in for the natives of JCameraControl (see IcatchCamera): mode 2 is video preview, 17
 * recording; starting or stopping a recording fires VIDEO_ON / VIDEO_OFF and a stop adds a file.
 */
package standin.icatch;

import static standin.icatch.IcatchCamera.*;

import com.evsalor.control.core.jni.JCameraControl;
import com.evsalor.control.core.jni.extractor.NativeValueExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers the camera-control calls from the shared IcatchCamera state. Each call first checks the
 * session with connected(s) and answers NO_SESSION otherwise, then reads or changes mode,
 * recording, sdCard or files. Photo capture and formatting need an SD card. Starting and stopping
 * a recording act only on a change of state and leave the rest to setRecording, so a repeated
 * start or stop still answers 0.
 */
@Implements(JCameraControl.class)
public class ShadowJCameraControl {
	@Implementation
	protected static String getSupportedModes(int s) {
		return connected(s) ? str("1,2,4") : NO_SESSION;
	}

	@Implementation
	protected static String getCurrentCameraMode(int s) {
		return connected(s) ? num(mode) : NO_SESSION;
	}

	@Implementation
	protected static String changePreviewMode(int s, int newMode) {
		if (!connected(s)) return NO_SESSION;
		// While recording, only mode 2 is accepted and any other mode answers -31; even an
		// accepted 2 keeps the current mode, because mode changes only when not recording.
		if (recording && newMode != 2) return err(-31);
		if (!recording) mode = newMode;
		return ok(true);
	}

	@Implementation
	protected static String capturePhoto(int s) {
		if (!connected(s)) return NO_SESSION;
		if (!sdCard) return err(NativeValueExtractor.ERR_NO_SDCARD);
		// The name carries the current file count padded to four digits, so with 3 files the new
		// photo is 20240101_100003_F.JPG.
		addFile(1, "20240101_10" + String.format("%04d", files.size()) + "_F.JPG", 1920, 1080, 0, 0);
		return ok(true);
	}

	@Implementation
	protected static String startMovieRecord(int s) {
		if (!connected(s)) return NO_SESSION;
		if (!sdCard) return err(NativeValueExtractor.ERR_NO_SDCARD);
		if (!recording) setRecording(true, s);
		return num(0);
	}

	@Implementation
	protected static String stopMovieRecord(int s) {
		if (!connected(s)) return NO_SESSION;
		if (recording) setRecording(false, s);
		return num(0);
	}

	@Implementation
	protected static String formatStorage(int s) {
		if (!connected(s)) return NO_SESSION;
		if (!sdCard) return err(NativeValueExtractor.ERR_NO_SDCARD);
		// Formatting empties the file map but leaves mode and the recording flag as they are.
		files.clear();
		return num(0);
	}

	@Implementation
	protected static String isSDCardExist(int s) {
		return connected(s) ? ok(sdCard) : NO_SESSION;
	}

	@Implementation
	protected static String getVideoRecordStatus(int s) {
		// cardStatus is 1 with an SD card and 0 without; the elapsed-time fields are always zero.
		return connected(s) ? str("{\"cardStatus\":" + (sdCard ? 1 : 0)
				+ ",\"years\":0,\"months\":0,\"days\":0,\"hours\":0,\"minutes\":0,\"seconds\":0}") : NO_SESSION;
	}
}
