/*
 * Tests RefrigeratorActivity and the BleManage instance over Robolectric's Bluetooth shadows, with
 * FridgeStandIn as the device. Two tests start the fridge and BleManage's scan-and-connect
 * themselves, then drive the screen or check the connected device; the third feeds notifications
 * straight into BleManage's gattCallback and reads the frames its listener gets.
 */
package com.tang.main.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.tang.main.bluetooth.BleManage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt
import standin.ble.FridgeStandIn
import java.time.Duration
import java.util.UUID
import kotlin.math.roundToInt

/** The car fridge screen, over BLE to the fridge stand-in, shows its set-point and changes it. */
@RunWith(RobolectricTestRunner::class)
class RefrigeratorTest {

    @Test
    fun setsTheTemperatureAndReadsItBack() {
        // BLUETOOTH_CONNECT is granted before any Bluetooth call is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        FridgeStandIn.start()
        // nothing in the app starts BleManage's scan-and-connect (no scan screen): the test does
        BleManage.instance.openBluetoothAdapter(object : BleManage.BleListener {})
        shadowOf(Looper.getMainLooper()).idle()

        val screen = Robolectric.buildActivity(RefrigeratorActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // At open, the screen shows the fridge's set-point.
        assertEquals("4℃", screen.mBinding.tvTemperature.text.toString())

        val bar = screen.mBinding.seekBar
        val now = SystemClock.uptimeMillis()
        // A down then an up at a quarter of the bar's width, mid-height, moves the thumb there as
        // a tap would.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.width / 4f, bar.height / 2f, 0))
        }
        // Mirrors the screen's mapping, where progress 0 gives -22 and 100 gives 20; at progress
        // 25 it is -22 + 10.5 = -11.5, which roundToInt takes to -11.
        val set = (-22f + bar.progress * 42f / 100f).roundToInt()
        // The new value must differ from 4 so the check proves a change reached the fridge.
        assertNotEquals(4, set)
        // Three seconds of looper time let the write go out and the reply come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(set, FridgeStandIn.leftSetTemperature())
        assertEquals("$set℃", screen.mBinding.tvTemperature.text.toString())
    }

    @Test
    fun withBluetoothOffTheScanStartsOnceTheAdapterIsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val fridge = FridgeStandIn.start()
        // Drops any connection left over, so the device checked below comes from this scan.
        BleManage.instance.disconnect()
        // The adapter is off before the open call.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF)
        BleManage.instance.openBluetoothAdapter(object : BleManage.BleListener {})
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the adapter comes on, then the scan finds the fridge
        assertEquals(fridge, BleManage.instance.nowDevice)
    }

    @Test
    fun readsAFrameTheFridgeSendsInTwoNotifications() {
        val frames = mutableListOf<List<Byte>>()
        BleManage.instance.setReadListener(object : BleManage.BleListener {
            override fun read(byteArray: ByteArray) { frames += byteArray.toList() }
        })
        val gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"))
        val notify = BluetoothGattCharacteristic(UUID.fromString("00001236-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // One frame split over two notifications: five bytes, then three.
        for (part in listOf(byteArrayOf(0xFE.toByte(), 0xFE.toByte(), 5, 1, 2), byteArrayOf(3, 4, 5))) {
            notify.value = part
            // Calls the callback directly, as the system would on each notification.
            BleManage.instance.gattCallback.onCharacteristicChanged(gatt, notify)
        }
        // Clears the listener so later uses of BleManage don't write into this list.
        BleManage.instance.setReadListener(null)
        // Exactly one frame must arrive, the eight bytes joined in order; 0xFE.toByte() is -2 as a
        // signed Byte.
        assertEquals(listOf(listOf<Byte>(-2, -2, 5, 1, 2, 3, 4, 5)), frames)
    }
}
