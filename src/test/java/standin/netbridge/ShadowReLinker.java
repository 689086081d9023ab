/*
 * Stand-in for loading libnetguard through ReLinker (NetBridgeService's static block): the library is the stand-in
 * of ShadowNetBridgeService, so loading it succeeds.
 */
package standin.netbridge;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReLinker.class)
public class ShadowReLinker {
	@Implementation
	protected static void loadLibrary(Context context, String library) {
	}
}
