/*
 * Plain JUnit tests of two reply parsers. Simple XML reads an NVT status reply into
 * DeviceStatusBean, whose getCommands pairs each Cmd with the Status after it and leaves out a
 * trailing Cmd that has none. NativeValueUtil reads RET_ strings and falls back per type when the
 * tag differs.
 */
package com.jalnovia.lib.protocol

import com.evsalor.control.core.jni.extractor.NativeValueUtil
import com.jalnovia.lib.protocol.bean.nvt.DeviceStatusBean
import com.jalnovia.lib.protocol.bean.nvt.DeviceStatusItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.simpleframework.xml.core.Persister

/** The camera replies the jobs rest on: NVT status XML and the RET_ values of the iCatch layer. */
class ProtocolParsingTest {

    @Test
    fun nvtStatusReplyPairsCommandsWithTheirStatus() {
        val xml = "<Function><Cmd>2001</Cmd><Status>1</Status><Cmd>3001</Cmd><Status>0</Status><Cmd>9</Cmd></Function>"
        val bean = Persister().read(DeviceStatusBean::class.java, xml)
        assertEquals(listOf(DeviceStatusItem(2001, 1), DeviceStatusItem(3001, 0)), bean.getCommands())
    }

    @Test
    fun nativeValuesAreReadOnlyFromTheirOwnType() {
        assertEquals(42, NativeValueUtil.getIntValue("RET_INT::42"))
        assertEquals(-1, NativeValueUtil.getIntValue("RET_LONG::42"))
        // -11111 is what getErrValue returns for a result that carries no error tag.
        assertEquals(-11111, NativeValueUtil.getErrValue("RET_INT::3"))
        assertTrue(NativeValueUtil.getBoolValue("RET_BOOL::true"))
        assertFalse(NativeValueUtil.getBoolValue("RET_BOOL::false"))
        assertEquals("SSID_1", NativeValueUtil.getStringValue("RET_STRING::SSID_1"))
        // With no :: separator the string getter returns null rather than a string.
        assertNull(NativeValueUtil.getStringValue("RET_STRING"))
    }
}
