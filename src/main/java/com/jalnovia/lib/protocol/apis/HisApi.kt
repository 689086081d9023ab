/*
 * His commands of the newer stack: <url>/cgi-bin/hisnet/<name>.cgi, `var key="value";` replies.
 */
package com.jalnovia.lib.protocol.apis

import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.net.CommandType
import com.jalnovia.lib.protocol.net.call.CommandResult
import com.jalnovia.lib.protocol.net.converter.AnalysisType
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface HisApi {
    /**
     * heartBeat requests the same getdeviceattr CGI as getDeviceAttr; only the purpose of the call
     * differs.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/getdeviceattr.cgi")
    suspend fun heartBeat(@Path("url", encoded = true) url: String): CommandResult<Map<String, String>>

    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/getdeviceattr.cgi")
    suspend fun getDeviceAttr(@Path("url", encoded = true) url: String): CommandResult<Map<String, String>>

    /**
     * Asks which values a camera parameter accepts in a given work mode; for on/off settings this
     * list may be empty.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/getcamparamcapability.cgi")
    suspend fun getCamCapability(
        @Path("url", encoded = true) url: String, @Query("workmode") workMode: String, @Query("type") type: String,
    ): CommandResult<Map<String, String>>

    /**
     * The same as getCamCapability for parameters that are common to all modes, so no workmode is
     * sent.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/getcommparamcapability.cgi")
    suspend fun getCommParamCapability(@Path("url", encoded = true) url: String, @Query("type") type: String): CommandResult<Map<String, String>>

    /**
     * Reads a camera parameter's current value in the given work mode and type; the reply is the
     * var map.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/getcamparam.cgi")
    suspend fun getCamParam(
        @Path("url", encoded = true) url: String, @Query("workmode") workMode: String, @Query("type") type: String,
    ): CommandResult<Map<String, String>>

    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/getcommparam.cgi")
    suspend fun getCommParam(@Path("url", encoded = true) url: String, @Query("type") type: String): CommandResult<Map<String, String>>

    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/setcamparam.cgi")
    suspend fun setCamParam(
        @Path("url", encoded = true) url: String, @Query("type") cmd: String?, @Query("value") value: String?,
    ): CommandResult<String>

    /**
     * The common-parameter counterpart of setCamParam, with the same rule for null arguments.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/setcommparam.cgi")
    suspend fun setCommParam(
        @Path("url", encoded = true) url: String, @Query("type") cmd: String?, @Query("value") value: String?,
    ): CommandResult<String>

    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/getsdstatus.cgi")
    suspend fun getSdStatus(@Path("url", encoded = true) url: String): CommandResult<Map<String, String>>

    /**
     * Switches the camera's work mode; workmodecmd then sends a command within that mode.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/setworkmode.cgi")
    suspend fun setWorkMode(@Path("url", encoded = true) url: String, @Query("workmode") mode: String): CommandResult<String>

    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/workmodecmd.cgi")
    suspend fun workmodecmd(@Path("url", encoded = true) url: String, @Query("cmd") cmd: String): CommandResult<String>

    /**
     * Takes no card index, unlike the NVT format command; the reply text tells whether it worked.
     */
    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/sdformat.cgi")
    suspend fun formatMemory(@Path("url", encoded = true) url: String): CommandResult<String>

    @CommandType(AnalysisType.TEXT, DeviceType.HIS)
    @GET("{url}/cgi-bin/hisnet/reset.cgi")
    suspend fun reset(@Path("url", encoded = true) url: String): CommandResult<String>
}
