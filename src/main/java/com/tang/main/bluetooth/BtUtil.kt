/*
 * Two stateless checks, one on the default Bluetooth adapter and one on the application context's
 * permission state.
 */
package com.tang.main.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.tang.common.GlobalApplication

/** Checks BleManage makes before it scans: adapter on, connect permission granted. */
object BtUtil {
    /**
     * False when the device has no adapter (null) and false when the adapter is off.
     */
    fun isOpen(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    /**
     * Any result other than PERMISSION_GRANTED reads as false.
     */
    fun checkBluetoothConnectPermission(): Boolean =
        ActivityCompat.checkSelfPermission(GlobalApplication.getContext(), Manifest.permission.BLUETOOTH_CONNECT) ==
            PackageManager.PERMISSION_GRANTED
}
