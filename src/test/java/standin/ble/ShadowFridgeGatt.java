/*
 * Robolectric's GATT shadow with the fridge of FridgeStandIn behind it: a connection to the fridge
 * comes up and offers its service, and frames written to its write characteristic are answered as
 * notifications on the notify characteristic (on the main looper, as a device answers later).
 * Connections to other devices behave as in ShadowBluetoothGatt.
 */
package standin.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class ShadowFridgeGatt extends ShadowBluetoothGatt {
	@RealObject private BluetoothGatt gatt;

	private boolean isFridge() {
		return FridgeStandIn.device != null && FridgeStandIn.device.equals(gatt.getDevice());
	}

	@Override
	public void setGattCallback(BluetoothGattCallback callback) {
		super.setGattCallback(callback);
		if (isFridge()) {
			addDiscoverableService(FridgeStandIn.service());
			new Handler(Looper.getMainLooper()).post(() -> notifyConnection(gatt.getDevice().getAddress()));
		}
	}

	@Implementation
	@Override
	protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (!isFridge() || characteristic == null || !FridgeStandIn.WRITE.equals(characteristic.getUuid())) {
			return super.writeCharacteristic(characteristic);
		}
		if (!isConnected()) return false;
		BluetoothGattCharacteristic notify = characteristic.getService().getCharacteristic(FridgeStandIn.NOTIFY);
		boolean notifying = Arrays.equals(notify.getDescriptor(FridgeStandIn.CCC).getValue(),
				BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		byte[] answer = FridgeStandIn.answer(characteristic.getValue());
		if (notifying && answer != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				notify.setValue(answer);
				getGattCallback().onCharacteristicChanged(gatt, notify, answer);
			});
		}
		return true;
	}
}
