/*
 * Stand-in for the VPN's native packet library (libnetguard: not in the first commit, not to be had) at its Java
 * boundary, the jni_* methods that NetBridgeService declares: one context that runs from jni_start until jni_stop.
 * It moves no packets, so it makes none of the library's upcalls (bindSocket, nativeError, nativeExit, logPacket).
 */
package standin.netbridge;

import com.valtavo.netbridge.NetBridgeService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

@Implements(NetBridgeService.class)
public class ShadowNetBridgeService extends ShadowVpnService {
	private final Object lock = new Object();
	private boolean running;

	@Implementation
	protected long jni_init(int sdk) {
		return 1;
	}

	@Implementation
	protected int jni_get_mtu() {
		return 10000;
	}

	@Implementation
	protected void jni_start(long context, int loglevel) {
		synchronized (lock) {
			running = true;
		}
	}

	@Implementation
	protected void jni_run(long context, int fd, boolean i1, int i2) throws InterruptedException {
		synchronized (lock) {
			while (running) {
				lock.wait();
			}
		}
	}

	@Implementation
	protected void jni_stop(long context) {
		synchronized (lock) {
			running = false;
			lock.notifyAll();
		}
	}
}
