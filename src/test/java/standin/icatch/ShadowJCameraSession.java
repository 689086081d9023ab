/*
 * Stand-in for the natives of JCameraSession (see IcatchCamera). A session opens on
 * prepareSessionNET when the camera is reachable at that ip (IcatchCamera.at); checkConnection answers
 * whether it still is.
 */
package standin.icatch;

import static standin.icatch.IcatchCamera.*;

import com.evsalor.control.core.jni.JCameraSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JCameraSession.class)
public class ShadowJCameraSession {
	@Implementation
	protected static String createJniSession() {
		return num(openSession());
	}

	@Implementation
	protected static String deleteJniSession(int sessionID) {
		sessions.remove(sessionID);
		return ok(true);
	}

	@Implementation
	protected static String prepareSessionNET(int sessionID, String ip, String dataPort, String commandPort) {
		if (!at(ip) || !sessions.containsKey(sessionID)) {
			return num(-1);
		}
		sessions.put(sessionID, true);
		return num(0);
	}

	@Implementation
	protected static String prepareSessionUVC(int sessionID, boolean useDataPort, int pid, int vid, int mode) {
		return err(-3);
	}

	@Implementation
	protected static String destroySession(int sessionID) {
		sessions.put(sessionID, false);
		return ok(true);
	}

	@Implementation
	protected static String checkConnection(int sessionID) {
		return connected(sessionID) ? ok(reachable) : NO_SESSION;
	}
}
