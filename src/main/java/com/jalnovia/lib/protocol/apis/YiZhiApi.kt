/*
 * Yizhi commands of the newer stack: <url>/app/<name>, JSON replies {"result":0,"info":...}.
 */
package com.jalnovia.lib.protocol.apis

import com.jalnovia.lib.protocol.bean.yizhi.YiZhiDeviceAttr
import com.jalnovia.lib.protocol.bean.yizhi.YiZhiParamItem
import com.jalnovia.lib.protocol.bean.yizhi.YiZhiParamValue
import com.jalnovia.lib.protocol.bean.yizhi.YiZhiSdInfo
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.net.CommandType
import com.jalnovia.lib.protocol.net.call.CommandResult
import com.jalnovia.lib.protocol.net.converter.AnalysisType
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Replies are the JSON envelope {"result":0,"info":...}, where result 0 means success.
 */
interface YiZhiApi {
    /**
     * Reads a single parameter through getparamvalue, so the reply is one YiZhiParamValue.
     */
    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/getparamvalue")
    suspend fun heartBeat(@Path("url", encoded = true) url: String, @Query("param") param: String): CommandResult<YiZhiParamValue>

    /**
     * The option names and their indexes, for each parameter.
     */
    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/getparamitems?param=all")
    suspend fun getMenuItem(@Path("url", encoded = true) url: String): CommandResult<List<YiZhiParamItem>>

    /**
     * The current value of every parameter; entries are matched to getMenuItem's entries by name.
     */
    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/getparamvalue?param=all")
    suspend fun getMenuStatus(@Path("url", encoded = true) url: String): CommandResult<List<YiZhiParamValue>>

    /**
     * status "0" means the card is usable; free and total are in MB.
     */
    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/getsdinfo")
    suspend fun getSdInfo(@Path("url", encoded = true) url: String): CommandResult<YiZhiSdInfo>

    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/getdeviceattr")
    suspend fun getDeviceAttr(@Path("url", encoded = true) url: String): CommandResult<YiZhiDeviceAttr>

    /**
     * param is a Cmd.yizhi key. A null param or value is left out of the query by Retrofit.
     */
    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/setparamvalue")
    suspend fun setParamValue(
        @Path("url", encoded = true) url: String, @Query("param") param: String?, @Query("value") value: String?,
    ): CommandResult<String>

    /**
     * Sends only the param name, with no value.
     */
    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/setting")
    suspend fun setSetting(@Path("url", encoded = true) url: String, @Query("param") param: String): CommandResult<String>

    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/sdformat")
    suspend fun formatMemory(@Path("url", encoded = true) url: String): CommandResult<String>

    @CommandType(AnalysisType.JSON, DeviceType.YIZHI)
    @GET("{url}/app/reset")
    suspend fun systemReset(@Path("url", encoded = true) url: String): CommandResult<String>
}
