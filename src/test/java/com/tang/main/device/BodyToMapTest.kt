package com.tang.main.device

import org.junit.Assert.assertEquals
import org.junit.Test

/** The text replies of MStar (key=value lines) and His (var key="value";) as the camera classes read them. */
class BodyToMapTest {
    @Test
    fun mstarKeepsRepeatedKeysUnderNumberedNames() {
        val map = MstarUtils.bodyToMap("0\nOK\nCamera.Menu.RearStarus=FM\nCamera.Menu.RearStarus=FR\nCamera.Menu.SDInfo= ON \n")
        assertEquals(mapOf("Camera.Menu.RearStarus" to "FM", "Camera.Menu.RearStarus1" to "FR", "Camera.Menu.SDInfo" to "ON"), map)
    }

    @Test
    fun hisReadsVarLines() {
        val map = HisUtils.bodyToMap("var camchnl=\"1\";\nvar sdstatus=\"1\";\n")
        assertEquals(mapOf("camchnl" to "1", "sdstatus" to "1"), map)
    }
}
