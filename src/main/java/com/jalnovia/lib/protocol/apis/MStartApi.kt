/*
 * MStar commands of the newer stack: <url>/cgi-bin/Config.cgi?action=get|set, text replies
 * ("0", "OK", then key=value lines).
 */
package com.jalnovia.lib.protocol.apis

import com.jalnovia.lib.protocol.bean.mstart.MStartItemBean
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.net.CommandType
import com.jalnovia.lib.protocol.net.call.CommandResult
import com.jalnovia.lib.protocol.net.converter.AnalysisType
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MStartApi {
    /**
     * Reads the status property; the reply's key=value lines become the map.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=get&property=status")
    suspend fun heartBeat(@Path("url", encoded = true) url: String): CommandResult<Map<String, String>>

    /**
     * The Camera.Menu.* wildcard returns every menu key in one reply, and each key=value line
     * becomes an MStartItemBean.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*")
    suspend fun getMenuItem(@Path("url", encoded = true) url: String): CommandResult<List<MStartItemBean>>

    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=get&property=Camera.Menu.FWversion")
    suspend fun getDeviceVersion(@Path("url", encoded = true) url: String): CommandResult<Map<String, String>>

    /**
     * SDInfo is one property; getDiskFreeSpace below uses the CardInfo.* wildcard to get all of
     * the card's size keys at once.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=get&property=Camera.Menu.SDInfo")
    suspend fun getFlashMemoryCardStatus(@Path("url", encoded = true) url: String): CommandResult<Map<String, String>>

    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=get&property=Camera.Menu.CardInfo.*")
    suspend fun getDiskFreeSpace(@Path("url", encoded = true) url: String): CommandResult<Map<String, String>>

    /**
     * Retrofit URL-encodes property and value here, so "km/h" would be sent as "km%2Fh". Values
     * that already carry their own escapes go through setOptionNoEncoded instead.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=set")
    suspend fun setOption(
        @Path("url", encoded = true) url: String,
        @Query("property") property: String?,
        @Query("value") value: String?,
    ): CommandResult<String>

    /** For values that already hold their own escapes (speed unit "km//h"). */
    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=set")
    suspend fun setOptionNoEncoded(
        @Path("url", encoded = true) url: String,
        @Query("property", encoded = true) property: String?,
        @Query("value", encoded = true) value: String?,
    ): CommandResult<String>

    /**
     * property=Video is fixed in the path, and only the value is appended.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=set&property=Video")
    suspend fun changeRecord(@Path("url", encoded = true) url: String, @Query("value") value: String): CommandResult<String>

    /**
     * A fixed URL with no parameters besides the base, so only one card can be formatted.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=set&property=SD0&value=format")
    suspend fun formatMemory(@Path("url", encoded = true) url: String): CommandResult<String>

    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=set&property=FactoryReset&value=Camera")
    suspend fun systemReset(@Path("url", encoded = true) url: String): CommandResult<String>

    /**
     * Sets the camera mode; the mode is given as value.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.M_START)
    @GET("{url}/cgi-bin/Config.cgi?action=set&property=Mode")
    suspend fun modeChangeSetting(@Path("url", encoded = true) url: String, @Query("value") value: String): CommandResult<String>
}
