/*
 * Stand-ins for the native logs of both SDK halves: lines go to android.util.Log, switches are
 * ignored.
 */
package standin.icatch;

import android.util.Log;

import com.evsalor.control.core.jni.JCameraLog;
import com.evsalor.pancam.core.jni.JPancamLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class ShadowNativeLogs {
	@Implements(JCameraLog.class)
	public static class ShadowJCameraLog {
		@Implementation
		protected static void writeLog(int level, String tag, String msg) {
			Log.println(level >= 3 ? Log.ERROR : Log.INFO, tag, msg);
		}
	}

	@Implements(JPancamLog.class)
	public static class ShadowJPancamLog {
		@Implementation
		protected static void writeLog(int level, String tag, String msg) {
			Log.println(level >= 5 ? Log.ERROR : Log.INFO, tag, msg);
		}
	}
}
