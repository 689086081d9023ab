/*
 * Retrofit GET declarations for the device. Every call except setSpeed and deleteFile targets
 * cgi-bin/Config.cgi, with a fixed action and property in the path and only the variable part
 * added as a query parameter. Each returns the unparsed Response<ResponseBody> in a Flowable, so
 * callers read the body text and status themselves. Relative paths resolve against the base URL of
 * the Retrofit instance that creates the interface, and Retrofit appends @Query values after the
 * query already in the path.
 */
package com.tang.main

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * MStar 记录仪接口：cgi-bin/Config.cgi，action=get 读 property 的键值行（"前缀*" 读一组），
 * action=set 写 property=value；应答为文本 "0\nOK\nkey=value..."（MStarInterceptor 校验首行）
 */
interface MStarApi {
    /**
     * Reads every key under Camera.Preview in one request.
     */
    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Preview.*")
    fun getVideoUrl(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=get&property=status")
    fun heartbeatStreamStatus(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Menu.*")
    fun getMenuItem(): Flowable<Response<ResponseBody>>

    /** one key, e.g. Camera.Menu.VideoRes */
    @GET("cgi-bin/Config.cgi?action=get")
    fun getProperty(@Query("property") key: String): Flowable<Response<ResponseBody>>

    /**
     * Reads Camera.Menu.Record; the matching write is changeRecord on property Video.
     */
    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Menu.Record")
    fun deviceRecord(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Menu.RearStarus")
    fun rearStarus(): Flowable<Response<ResponseBody>>

    /**
     * A null source drops the value parameter, which leaves action=set&property=Source without a
     * value.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=Source")
    fun previewSourceChange(@Query("value") source: String?): Flowable<Response<ResponseBody>>

    /** recordon / recordoff */
    @GET("cgi-bin/Config.cgi?action=set&property=Video")
    fun changeRecord(@Query("value") value: String): Flowable<Response<ResponseBody>>

    /**
     * Shares property Video with changeRecord; the fixed value capture tells the two apart.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=Video&value=capture")
    fun photo(): Flowable<Response<ResponseBody>>

    /**
     * This setter and the ones below send value unchanged; nothing here checks it against what the
     * device accepts.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=AudioRecord")
    fun changeAudio(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=Volume")
    fun setVolume(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=TimeWatermark")
    fun setTimeWatermark(@Query("value") value: String): Flowable<Response<ResponseBody>>

    /**
     * Writes use the short name VideoRes, while reads go through Camera.Menu keys such as
     * Camera.Menu.VideoRes, so the read and write names differ.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=VideoRes")
    fun setResolution(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=LoopingVideo")
    fun setVideoFileDuration(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=Mirror")
    fun setMirror(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=Flicker")
    fun setFlicker(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=GSensor")
    fun setSensor(@Query("value") value: String): Flowable<Response<ResponseBody>>

    /** url: /cgi-bin/Config.cgi?action=set&property=SpeedUint&value=v */
    @GET
    fun setSpeed(@Url url: String): Flowable<Response<ResponseBody>>

    /** 24H / 12H */
    @GET("cgi-bin/Config.cgi?action=set&property=TimeFormat")
    fun setHoursType(@Query("value") value: String): Flowable<Response<ResponseBody>>

    /**
     * Written as Language but read back through Camera.Menu.Language below.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=Language")
    fun setLanguage(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Menu.Language")
    fun getLanguage(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=Timelapse")
    fun setTimelapse(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=TimelapsePowerOff")
    fun setTimelapsePowerOff(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=ParkingGuard")
    fun setParkingGuard(@Query("value") value: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=ParkingMonitor")
    fun setParkingMonitor(@Query("value") value: String): Flowable<Response<ResponseBody>>

    /** enter / exit */
    @GET("cgi-bin/Config.cgi?action=set&property=Setting")
    fun modeChangeSetting(@Query("value") mode: String): Flowable<Response<ResponseBody>>

    /** enter / exit */
    @GET("cgi-bin/Config.cgi?action=set&property=Playback")
    fun modeChangePlayback(@Query("value") mode: String): Flowable<Response<ResponseBody>>

    /**
     * Sends the fixed value Video; unlike the Setting and Playback switches, it takes no argument.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=Mode&value=Video")
    fun modeChangeVideo(): Flowable<Response<ResponseBody>>

    /**
     * The network name and password are read here and written by setSsid and setPass under the
     * same Camera.Network keys.
     */
    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Network.SSID")
    fun getSsid(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Network.Password")
    fun getPassphrase(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=Camera.Network.SSID")
    fun setSsid(@Query("value") ssid: String): Flowable<Response<ResponseBody>>

    /**
     * The password travels as a plain query parameter in the request line.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=Camera.Network.Password")
    fun setPass(@Query("value") pass: String): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=WifiReboot&value=now")
    fun reconnectWifi(): Flowable<Response<ResponseBody>>

    /**
     * Reads SDInfo on its own, while getDiskFreeSpace reads the whole CardInfo group.
     */
    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Menu.SDInfo")
    fun getFlashMemoryCardStatusStatus(): Flowable<Response<ResponseBody>>

    /**
     * Wildcard read of every key under Camera.Menu.CardInfo.
     */
    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Menu.CardInfo.*")
    fun getDiskFreeSpace(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Menu.Capability")
    fun getDeviceCapability(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=get&property=Camera.Menu.FWversion")
    fun getDeviceVersion(): Flowable<Response<ResponseBody>>

    /**
     * time is sent unchanged, so its format is up to the caller.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=DateTime")
    fun setDeviceTime(@Query("value") time: String): Flowable<Response<ResponseBody>>

    /**
     * Format and factory reset are each a single fixed-value request, with no confirmation step at
     * this level.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=SD0&value=format")
    fun formatMemory(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=FactoryReset&value=Camera")
    fun systemReset(): Flowable<Response<ResponseBody>>

    /** action dir / reardir, property Normal / Photo / Event / Parking: XML list of files */
    @GET("cgi-bin/Config.cgi")
    fun getFileList(@Query("action") action: String, @Query("property") type: String): Flowable<Response<ResponseBody>>

    @GET
    fun deleteFile(@Url url: String): Flowable<Response<ResponseBody>>

    /**
     * Switches Mode to Upgrade; OTAUpdate below sends path as the value, and the order of the two
     * calls is left to callers.
     */
    @GET("cgi-bin/Config.cgi?action=set&property=Mode&value=Upgrade")
    fun otaMode(): Flowable<Response<ResponseBody>>

    @GET("cgi-bin/Config.cgi?action=set&property=FWupdate")
    fun OTAUpdate(@Query("value") path: String): Flowable<Response<ResponseBody>>
}
