/*
 * NVT commands of the newer stack: GET <url>/?custom=1&cmd=N[&par=], XML replies.
 */
package com.jalnovia.lib.protocol.apis

import com.jalnovia.lib.protocol.bean.nvt.CardStatus
import com.jalnovia.lib.protocol.bean.nvt.DeviceStatusBean
import com.jalnovia.lib.protocol.bean.nvt.DeviceVersionBean
import com.jalnovia.lib.protocol.bean.nvt.HeartBeatBean
import com.jalnovia.lib.protocol.bean.nvt.MemoryCardBean
import com.jalnovia.lib.protocol.bean.nvt.NvtMenuBean
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.net.CommandType
import com.jalnovia.lib.protocol.net.call.CommandResult
import com.jalnovia.lib.protocol.net.converter.AnalysisType
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * All replies are XML. Fixed commands put their cmd number in the path, and send() takes it as a
 * parameter.
 */
interface NvtApi {
    /**
     * Parsed into HeartBeatBean; NvtCommand ignores the result.
     */
    @CommandType(AnalysisType.XML, DeviceType.NVT)
    @GET("{url}/?custom=1&cmd=3016")
    suspend fun heartBeat(@Path("url", encoded = true) url: String): CommandResult<HeartBeatBean>

    /**
     * Used by ping as a reachability check and by the menu as the source of current values.
     */
    @CommandType(AnalysisType.XML, DeviceType.NVT)
    @GET("{url}/?custom=1&cmd=3014")
    suspend fun getDeviceStatus(@Path("url", encoded = true) url: String): CommandResult<DeviceStatusBean>

    /**
     * str=all asks for every menu item together with its option list.
     */
    @CommandType(AnalysisType.XML, DeviceType.NVT)
    @GET("{url}/?custom=1&cmd=3031&str=all")
    suspend fun getMenuItem(@Path("url", encoded = true) url: String): CommandResult<NvtMenuBean>

    @CommandType(AnalysisType.XML, DeviceType.NVT)
    @GET("{url}/?custom=1&cmd=3012")
    suspend fun getDeviceVersion(@Path("url", encoded = true) url: String): CommandResult<DeviceVersionBean>

    /**
     * The cards list; MemoryCardBean also carries the Status from NvtBaseBean.
     */
    @CommandType(AnalysisType.XML, DeviceType.NVT)
    @GET("{url}/?custom=1&cmd=8018")
    suspend fun getMemoryCards(@Path("url", encoded = true) url: String): CommandResult<MemoryCardBean>

    /** Any command with its parameter: settings (cmd = the setting's number), 2001 record, 3010 format. */
    @CommandType(AnalysisType.XML, DeviceType.NVT)
    @GET("{url}/?custom=1")
    suspend fun send(
        @Path("url", encoded = true) url: String,
        @Query("cmd") cmd: String?,
        @Query("par") par: String?,
    ): CommandResult<CardStatus>
}
