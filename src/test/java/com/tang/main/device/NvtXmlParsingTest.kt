/*
 * Parses sample NVT XML replies with a Simple XML Persister, the reader behind the app's XML
 * converter, and checks the mapped fields. Persister.read is strict, so any element in a sample
 * that has no matching field in the data class would throw. The samples therefore also check that
 * every element they contain is mapped.
 */
package com.tang.main.device

import com.tang.core.data_cam.XmlFileListData
import com.tang.core.data_cam.XmlMenuListData
import com.tang.core.data_cam.XmlSsidData
import com.tang.main.data_cam.XmlMovieUrlData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.simpleframework.xml.core.Persister

/** The NVT replies as the app's Retrofit client reads them (SimpleXmlConverterFactory.create() = strict Persister). */
class NvtXmlParsingTest {
    /**
     * Default Persister, with no custom matchers or transforms, so values come back as the text of
     * the XML elements.
     */
    private val persister = Persister()

    @Test
    fun menuListGivesEachSettingItsCmdAndOptions() {
        val xml = "<LIST><CHK>0</CHK><Item><Cmd>2002</Cmd><Name>MOVIE_SIZE</Name><MenuList>" +
            "<Option><Index>0</Index><Id>1440P</Id></Option><Option><Index>1</Index><Id>OPTION_NOT_SUPPORT</Id></Option>" +
            "</MenuList></Item><Item><Cmd>9024</Cmd><Name>VOLUME</Name><MenuList/></Item></LIST>"
        val menu = persister.read(XmlMenuListData::class.java, xml)
        // Options come back in XML order as index and id strings, and an OPTION_NOT_SUPPORT entry
        // is kept as an ordinary option.
        val options = menu.items!!.first { it.cmd == "2002" }.menuList!!.options!!
        assertEquals(listOf("0" to "1440P", "1" to "OPTION_NOT_SUPPORT"), options.map { it.index to it.id })
        assertEquals("9024", menu.items!![1].cmd)
        // An empty MenuList element yields no options, so the assertion allows either the holder
        // or its options to be null.
        assertNull(menu.items!![1].menuList?.options)
    }

    @Test
    fun fileListEntriesCarryPathTimeAndAttribute() {
        val xml = "<LIST><ALLFile><File><NAME>2024_0101_120000_F.MP4</NAME><FPATH>A:\\CARDV\\EMR\\2024_0101_120000_F.MP4</FPATH>" +
            "<SIZE>2048</SIZE><TIME>2024/01/01 12:00:00</TIME><ATTR>33</ATTR></File></ALLFile></LIST>"
        val file = persister.read(XmlFileListData::class.java, xml).items!!.single().file!!
        // The Kotlin literal escapes each backslash, so the path holds single backslashes, as the
        // camera's reply does.
        assertEquals("A:\\CARDV\\EMR\\2024_0101_120000_F.MP4", file.fpath)
        assertEquals("2024/01/01 12:00:00", file.time)
        assertEquals("33", file.attr)
    }

    @Test
    fun movieUrlAndWifiReplies() {
        val movie = persister.read(XmlMovieUrlData::class.java,
            "<Function><Cmd>2019</Cmd><Status>0</Status><MovieUrl>http://127.0.0.1:1/LIVE/front.mp4</MovieUrl><Over>tcp</Over></Function>")
        assertEquals("http://127.0.0.1:1/LIVE/front.mp4" to "tcp", movie.movieUrl to movie.over)
        val wifi = persister.read(XmlSsidData::class.java, "<List><SSID>CAM_0001</SSID><PASSPHRASE>12345678</PASSPHRASE></List>")
        assertEquals("CAM_0001" to "12345678", wifi.ssid to wifi.passphrase)
    }
}
