/*
 * Test stand-in for the BLE car fridge: a device named "A1-..." with service 0x1234, write
 * characteristic 0x1235 and notify characteristic 0x1236. start() puts it into the scan results of
 * the default adapter; ShadowFridgeGatt connects to it. Frames written to 0x1235 are
 * 0xFE 0xFE <n> <command> <n-1 data bytes>; once notifications are on, the fridge answers from its
 * own state: 0x01 (query) and 0x02 (set: takes the settable fields) with 0xFE 0xFE 20 <command>
 * <the 19 state fields>, 0x04 restores the factory state.
 */
package standin.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import java.util.UUID;

public final class FridgeStandIn {
	static final UUID SERVICE = UUID.fromString("00001234-0000-1000-8000-00805f9b34fb");
	static final UUID WRITE = UUID.fromString("00001235-0000-1000-8000-00805f9b34fb");
	static final UUID NOTIFY = UUID.fromString("00001236-0000-1000-8000-00805f9b34fb");
	static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	// state fields in frame order: version, lock, power, battery protection, mode, unit,
	// left set/F1/F2/F3/measured, right set/F1/F2/F3/measured, battery status, volts, tenths
	private static final byte[] FACTORY = {1, 0, 1, 0, 0, 0, 4, 0, 0, 0, 6, 4, 0, 0, 0, 6, 1, 12, 6};
	private static final int LEFT_SET = 6;
	private static final boolean[] SETTABLE = {false, true, true, true, true, true, true, true, true, true,
			false, true, true, true, true, false, false, false, false};

	static BluetoothDevice device;
	private static byte[] state;

	private FridgeStandIn() {}

	/** Switches Bluetooth on and lets the next scan find the fridge in its factory state. */
	public static BluetoothDevice start() {
		state = FACTORY.clone();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("A1-Fridge");
		Parcel p = Parcel.obtain();
		p.writeInt(BluetoothClass.Device.Major.MISC);
		p.setDataPosition(0);
		shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
		p.recycle();
		shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
		return device;
	}

	public static int leftSetTemperature() {
		return state[LEFT_SET];
	}

	static BluetoothGattService service() {
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		return service;
	}

	/** The fridge's answer to a written frame, or null when it sends none. */
	static byte[] answer(byte[] frame) {
		if (frame == null || frame.length < 4 || frame[0] != (byte) 0xFE || frame[1] != (byte) 0xFE
				|| (frame[2] & 0xFF) != frame.length - 3) {
			return null;
		}
		switch (frame[3]) {
			case 0x02:
				if (frame.length != 4 + state.length) return null;
				for (int i = 0; i < state.length; i++) {
					if (SETTABLE[i]) state[i] = frame[4 + i];
				}
				// fall through: a set is answered with the new state
			case 0x01:
				byte[] out = new byte[4 + state.length];
				out[0] = (byte) 0xFE;
				out[1] = (byte) 0xFE;
				out[2] = (byte) (state.length + 1);
				out[3] = frame[3];
				System.arraycopy(state, 0, out, 4, state.length);
				return out;
			case 0x04:
				state = FACTORY.clone();
				return null;
			default:
				return null;
		}
	}
}
