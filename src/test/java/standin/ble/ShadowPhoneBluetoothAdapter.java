/*
 * Robolectric's Bluetooth adapter shadow with enable() as on a phone: the request returns at once
 * and the adapter comes on a moment later, announced with ACTION_STATE_CHANGED (STATE_ON).
 */
package standin.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class ShadowPhoneBluetoothAdapter extends ShadowBluetoothAdapter {
	private static final long TURN_ON_MILLIS = 100;

	@Implementation
	@Override
	protected boolean enable() {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			setState(BluetoothAdapter.STATE_ON);
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
					.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		}, TURN_ON_MILLIS);
		return true;
	}
}
