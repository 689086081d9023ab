/*
 * Stand-in for the system's tun interface: VpnService.Builder.establish hands out one end of a pipe, as the host
 * has no VPN service to ask.
 */
package standin.netbridge;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
	@Implementation
	protected ParcelFileDescriptor establish() throws IOException {
		return ParcelFileDescriptor.createPipe()[0];
	}
}
