package com.tang.main.activity

import android.Manifest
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
import standin.ble.FridgeStandIn
import java.time.Duration
import kotlin.math.roundToInt

/** J28: the car fridge screen, over BLE to the fridge stand-in, shows its set-point and changes it. */
@RunWith(RobolectricTestRunner::class)
class RefrigeratorTest {

    @Test
    fun setsTheTemperatureAndReadsItBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        FridgeStandIn.start()
        // nothing in the app starts BleManage's scan-and-connect (no scan screen): the test does
        BleManage.instance.openBluetoothAdapter(object : BleManage.BleListener {})
        shadowOf(Looper.getMainLooper()).idle()

        val screen = Robolectric.buildActivity(RefrigeratorActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4℃", screen.mBinding.tvTemperature.text.toString())

        val bar = screen.mBinding.seekBar
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.width / 4f, bar.height / 2f, 0))
        }
        val set = (-22f + bar.progress * 42f / 100f).roundToInt()
        assertNotEquals(4, set)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(set, FridgeStandIn.leftSetTemperature())
        assertEquals("$set℃", screen.mBinding.tvTemperature.text.toString())
    }
}
