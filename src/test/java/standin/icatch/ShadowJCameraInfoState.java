/*
 * Stand-ins for the natives of JCameraInfo and JCameraState (see IcatchCamera).
 */
package standin.icatch;

import static standin.icatch.IcatchCamera.*;

import com.evsalor.control.core.jni.JCameraInfo;
import com.evsalor.control.core.jni.JCameraState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Two shadows that answer from the shared camera state for a connected session, and NO_SESSION
 * otherwise: the firmware version is a fixed string, and the movie-recording answer mirrors the
 * recording flag.
 */
public class ShadowJCameraInfoState {
	@Implements(JCameraInfo.class)
	public static class ShadowJCameraInfo {
		@Implementation
		protected static String getCameraFWVersion(int s) {
			return connected(s) ? str("1.0.0-standin") : NO_SESSION;
		}
	}

	@Implements(JCameraState.class)
	public static class ShadowJCameraState {
		@Implementation
		protected static String isMovieRecording(int s) {
			return connected(s) ? ok(recording) : NO_SESSION;
		}
	}
}
