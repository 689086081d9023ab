/*
 * Stand-in for the event-listener natives of JCameraAssist (see IcatchCamera): listeners are kept
 * by key and receive the camera's events.
 */
package standin.icatch;

import static standin.icatch.IcatchCamera.*;

import com.evsalor.control.core.jni.JCameraAssist;
import com.evsalor.control.core.util.event.CoreEventListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JCameraAssist.class)
public class ShadowJCameraAssist {
	@Implementation
	protected static String addEventListener(int sessionID, CoreEventListener listener, int key, boolean sync) {
		if (listeners.containsKey(key)) {
			return err(-60);
		}
		listeners.put(key, listener);
		return ok(true);
	}

	@Implementation
	protected static String removeEventListener(int sessionID, int key, boolean sync) {
		return listeners.remove(key) == null ? err(-61) : ok(true);
	}
}
