/*
 * Plain JUnit tests of the reply formats the newer command stack parses. Simple XML reads NVT menu
 * XML into NvtMenuBean. The parseList and parseMap extensions parse line-based text replies. The
 * Gson built by CommandConverterFactory reads JSON envelopes.
 */
package com.jalnovia.lib.protocol

import com.google.gson.reflect.TypeToken
import com.jalnovia.lib.protocol.bean.mstart.MStartItemBean
import com.jalnovia.lib.protocol.bean.nvt.NvtMenuBean
import com.jalnovia.lib.protocol.bean.yizhi.YiZhiBean
import com.jalnovia.lib.protocol.bean.yizhi.YiZhiSdInfo
import com.jalnovia.lib.protocol.net.converter.CommandConverterFactory
import com.jalnovia.lib.protocol.net.converter.mstart.parseList
import com.jalnovia.lib.protocol.net.converter.mstart.parseMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.simpleframework.xml.core.Persister

/** The reply formats the newer command stack reads. */
class ReplyParsingTest {

    @Test
    fun nvtMenuReplyGivesEachItemItsOptions() {
        val xml = "<LIST><CHK>0</CHK><Item><Cmd>2002</Cmd><Name>MOVIE_SIZE</Name><MenuList>" +
            "<Option><Index>0</Index><Id>1440P</Id></Option><Option><Index>1</Index><Id>1080P</Id></Option>" +
            "</MenuList></Item><Item><Cmd>9129</Cmd><Name>SPEED_UNIT</Name></Item></LIST>"
        val items = Persister().read(NvtMenuBean::class.java, xml, true).items!!
        assertEquals(listOf("2002", "9129"), items.map { it.cmd })
        // Options keep Index and Id as text, in document order.
        assertEquals(listOf("0" to "1440P", "1" to "1080P"), items[0].menuList!!.options!!.map { it.index to it.id })
        // An Item with no MenuList element gets a null menuList, not an empty one.
        assertNull(items[1].menuList)
    }

    @Test
    fun mstarTextReplyIsOkOnlyWithLeadingZeroAndKeepsValuesWithEquals() {
        // Line one is the code and line two the message; each later line splits at its first =, so
        // Product=A=B keeps A=B as the value.
        val ok = "0\nOK\nCamera.Menu.VideoRes=1080P30FPS\nCamera.Menu.Product=A=B\n".parseList()
        assertEquals(0, ok.code)
        assertEquals("OK", ok.msg)
        assertEquals(listOf(MStartItemBean("Camera.Menu.VideoRes", "1080P30FPS"), MStartItemBean("Camera.Menu.Product", "A=B")), ok.config)
        // parseMap also takes its code from the first line, here -1.
        assertEquals(-1, "-1\nERROR\n".parseMap<Map<String, String>>().code)
    }

    @Test
    fun yizhiEnvelopeReadsEmptyInfoAsNothing() {
        val gson = CommandConverterFactory().gson
        val type = TypeToken.getParameterized(YiZhiBean::class.java, YiZhiSdInfo::class.java).type
        // An info object is read into YiZhiSdInfo field by field.
        val full: YiZhiBean<YiZhiSdInfo> = gson.fromJson("{\"result\":0,\"info\":{\"status\":\"0\",\"free\":\"12\",\"total\":\"32\"}}", type)
        assertEquals(YiZhiSdInfo("0", "12", "32"), full.info)
        // The cameras may send info as an empty string instead of an object; this Gson must read
        // that as null rather than fail.
        val empty: YiZhiBean<YiZhiSdInfo> = gson.fromJson("{\"result\":-1,\"info\":\"\"}", type)
        assertEquals(-1, empty.result)
        assertNull(empty.info)
    }
}
