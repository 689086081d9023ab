/*
 * Stand-in for the natives of JCameraPlayback (see IcatchCamera): the camera's few files, listed
 * by 1-based position, deleted by handle; a file's bytes, thumbnail and quickview (the thumbnail
 * again) are copied into the caller's buffer.
 */
package standin.icatch;

import static standin.icatch.IcatchCamera.*;

import com.evsalor.control.core.jni.JCameraPlayback;
import com.evsalor.control.core.jni.extractor.NativeValueExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the playback calls from the shared files map, keyed by handle. Listing walks the map's
 * values with a 1-based counter, while deletion and the byte copies look a handle up directly.
 * Counting and listing need an SD card; deletion and copying do not check it. Every call answers
 * NO_SESSION for an unconnected session.
 */
@Implements(JCameraPlayback.class)
public class ShadowJCameraPlayback {
	@Implementation
	protected static String getFileCount(int s) {
		if (!connected(s)) return NO_SESSION;
		return sdCard ? num(files.size()) : err(NativeValueExtractor.ERR_NO_SDCARD);
	}

	@Implementation
	protected static String setFileListAttribute(int s, int filter, int sort) {
		return connected(s) ? ok(true) : NO_SESSION;
	}

	@Implementation
	protected static String listFiles(int s, int type, int start, int end) {
		if (!connected(s)) return NO_SESSION;
		if (!sdCard) return err(NativeValueExtractor.ERR_NO_SDCARD);
		List<String> out = new ArrayList<String>();
		// Positions count from 1 in the map's iteration order and both ends are inclusive, so
		// start 2 and end 3 over five files give the second and third. A start above the end or
		// beyond the count gives [].
		int pos = 0;
		for (IcatchCamera.File f : files.values()) {
			pos++;
			if (pos >= start && pos <= end) out.add(f.json());
		}
		return str("[" + String.join(",", out) + "]");
	}

	@Implementation
	protected static String deleteFile(int s, int handle) {
		if (!connected(s)) return NO_SESSION;
		return files.remove(handle) == null ? err(-9) : ok(true);
	}

	@Implementation
	protected static String getThumbnail(int s, int handle, byte[] buffer) {
		return copy(s, handle, buffer, true);
	}

	@Implementation
	protected static String getQuickview(int s, int handle, byte[] buffer) {
		return copy(s, handle, buffer, true);
	}

	@Implementation
	protected static String downloadFile(int s, int handle, byte[] buffer) {
		return copy(s, handle, buffer, false);
	}

	/**
	 * Shared by the three byte calls. An unknown handle answers -9, and a buffer shorter than the
	 * chosen bytes answers -7 with nothing copied. Otherwise the bytes go to the start of the
	 * buffer and the answer is their count.
	 */
	private static String copy(int s, int handle, byte[] buffer, boolean thumbnail) {
		if (!connected(s)) return NO_SESSION;
		IcatchCamera.File f = files.get(handle);
		if (f == null) return err(-9);
		byte[] b = thumbnail ? f.thumbnail : f.data;
		if (buffer.length < b.length) return err(-7);
		System.arraycopy(b, 0, buffer, 0, b.length);
		return num(b.length);
	}
}
