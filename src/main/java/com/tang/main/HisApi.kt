/*
 * Retrofit GET declarations for the device's hisnet CGI scripts. Each call returns the raw
 * Response<ResponseBody> in a Flowable, so callers parse the text body and can check the HTTP
 * status themselves. Relative paths resolve against the base URL of whichever Retrofit instance
 * creates the interface. Query names carry a leading dash, so getcamchnl("1") requests
 * cgi-bin/hisnet/getcamchnl.cgi?-camid=1.
 */
package com.tang.main

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * His 记录仪接口：cgi-bin/hisnet/<命令>.cgi?&-参数=值；应答为 var key="value"; 行或 Success（HisInterceptor 校验）
 */
interface HisApi {
    @GET("cgi-bin/hisnet/getpreviewcamid.cgi")
    fun getpreviewcamid(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getcamchnl.cgi")
    fun getcamchnl(@Query("-camid") camid: String?): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getwifi.cgi")
    fun getwifi(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getdeviceattr.cgi")
    fun getdeviceattr(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getworkmode.cgi")
    fun getWorkMord(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getcamnum.cgi")
    fun getcamnum(): Flowable<Response<ResponseBody>>

    /**
     * time is sent unchanged, so its format is up to the caller.
     */
    @GET("cgi-bin/hisnet/setsystime.cgi")
    fun setDeviceTime(@Query("-time") time: String): Flowable<Response<ResponseBody>>

    /**
     * register and unregister take the same -ip parameter.
     */
    @GET("cgi-bin/hisnet/register.cgi")
    fun register(@Query("-ip") ip: String?): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/unregister.cgi")
    fun unregister(@Query("-ip") ip: String?): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getsdstatus.cgi")
    fun getsdstatus(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getcommparam.cgi")
    fun getcommparam(@Query("-type") type: String?): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getcamparam.cgi")
    fun getcamparam(@Query("-workmode") workmode: String?, @Query("-type") type: String?): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getcommparamcapability.cgi")
    fun getcommparamcapability(@Query("-type") type: String?): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getcamparamcapability.cgi")
    fun getcamparamcapability(@Query("-workmode") workmode: String?, @Query("-type") type: String?): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/setcommparam.cgi")
    fun setcommparam(@Query("-type") type: String?, @Query("-value") value: String?): Flowable<Response<ResponseBody>>

    /**
     * Retrofit URL-encodes values before sending, so callers pass them unescaped.
     */
    @GET("cgi-bin/hisnet/setcamparam.cgi")
    fun setcamparam(@Query("-workmode") workmode: String?, @Query("-type") type: String?, @Query("-value") value: String?): Flowable<Response<ResponseBody>>

    /** ENTER_SET / EXIT_SET / ENTER_PLAYBACK / EXIT_PLAYBACK */
    @GET("cgi-bin/hisnet/setworkmode.cgi")
    fun setworkmode(@Query("-workmode") mode: String?): Flowable<Response<ResponseBody>>

    /** trigger / start / stop */
    @GET("cgi-bin/hisnet/workmodecmd.cgi")
    fun workmodecmd(@Query("-cmd") cmd: String?): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getdircapability.cgi")
    fun getdircapability(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/getdirfilecount.cgi")
    fun getdirfilecount(@Query("-dir") dir: String?): Flowable<Response<ResponseBody>>

    /**
     * start and end are sent as strings, so callers convert any numbers first.
     */
    @GET("cgi-bin/hisnet/getdirfilelist.cgi")
    fun getdirfilelist(@Query("-dir") dir: String?, @Query("-start") start: String?, @Query("-end") end: String?): Flowable<Response<ResponseBody>>

    @GET
    fun deleteFile(@Url url: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/sdformat.cgi")
    fun formatMemory(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/reset.cgi")
    fun reset(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/hisnet/wifikey.cgi")
    fun wifikey(@Query("-wifikey") pass: String?): Flowable<Response<ResponseBody>>

    /**
     * pktLen is a nullable Long: null leaves out -pktlen, and any other value is sent as its
     * decimal text.
     */
    @GET("cgi-bin/hisnet/checkupgradeinfo.cgi")
    fun checkUpgradeInfo(@Query("-model") model: String?, @Query("-softversion") softVersion: String?, @Query("-pktlen") pktLen: Long?): Flowable<Response<ResponseBody>>
}
