package com.tang.common.utils

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The key-value store as the start sets it up (MMKV.initialize, then KVUtils.init). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KVUtilsTest {
    @Test
    fun keepsValuesGivesDefaultsAndForgetsRemovedKeys() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, { }, MMKVLogLevel.LevelInfo)
        KVUtils.get().init(app)
        assertTrue(KVUtils.check())

        KVUtils.get().putString("KEY_USER", "{\"email\":\"a@b.c\"}")
        KVUtils.get().putBoolean("KEY_REMEMBER_VPN", true)
        assertEquals("{\"email\":\"a@b.c\"}", KVUtils.get().getString("KEY_USER"))
        assertTrue(KVUtils.get().getBoolean("KEY_REMEMBER_VPN", false))

        assertNull(KVUtils.get().getString("KEY_APP_CONFIG"))
        assertEquals("", KVUtils.get().getString("operationList", ""))
        assertEquals(1, KVUtils.get().getInt("KEY_MODE_WATERMARK", 1))

        KVUtils.get().remove("KEY_USER")
        assertFalse(KVUtils.get().contains("KEY_USER"))
        assertNull(KVUtils.get().getString("KEY_USER"))
    }
}
