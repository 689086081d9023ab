/*
 * Declares the HTTP endpoints of a camera reached under "/app/...", for use through Retrofit with
 * RxJava 2. Each method maps to one request, and its response is parsed into the bean type in its
 * return value. Commands that only change state return YizhiHttpResponse<String>. Queries return
 * beans such as DeviceInfoBean or lists of MenuValueBean. Arguments travel as query-string values,
 * except in three places: deleteFile takes a complete URL, and getfilelist and uploadOta use
 * relative paths. A request is sent only when its Flowable is subscribed, so a caller that never
 * subscribes never reaches the camera.
 */
package com.tang.main

import com.tang.core.base.YizhiHttpResponse
import com.tang.core.data_cam.yizhidata.MenuListBean
import com.tang.core.data_cam.yizhidata.MenuValueBean
import com.tang.main.data_cam.yizhidata.DeviceInfoBean
import com.tang.main.data_cam.yizhidata.DurationBean
import com.tang.main.data_cam.yizhidata.MediaInfoBean
import com.tang.main.data_cam.yizhidata.ModelInfoBean
import com.tang.main.data_cam.yizhidata.SdStatusBean
import com.tang.main.data_cam.yizhidata.StatusBean
import com.tang.main.data_cam.yizhidata.ValueBean
import com.tang.main.data_cam.yizhidata.YizhiAlbumBeanItem

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit.create builds the implementation at runtime. Paths that begin with "/" resolve against
 * the host root and drop any path in the base URL, so every such endpoint ignores a base path.
 */
interface YizhiApi {
    //查询设备信息
    @GET("/app/getdeviceattr")
    fun getCameraInfo_Y(): Flowable<DeviceInfoBean>

    //获取所有参数
    @GET("/app/getparamvalue?param=all")
    fun getDeviceStatus(): Flowable<List<MenuValueBean>>

    //发送各种指令
    @GET("/app/setting")
    fun setSetting(@Query("param") param: String): Flowable<YizhiHttpResponse<String>>

    // 设置wifi密码
    @GET("/app/setwifi")
    fun setWifi(@Query("wifipwd") param: String): Flowable<YizhiHttpResponse<String>>

    // 设置参数
    @GET("/app/setparamvalue")
    fun setParamValue(@Query("param") param: String, @Query("value") value: String): Flowable<YizhiHttpResponse<String>>

    // 获取单个参数
    @GET("/app/getparamvalue")
    fun getParamValue_Y(@Query("param") param: String): Flowable<ValueBean>

    /**
     * This path has no leading slash, so it resolves under the base URL's path. For a base URL
     * whose path is /cam/, this request goes to /cam/app/getfilelist, while the other endpoints
     * still go to /app/.... The folder, start and end values are sent unchanged as query
     * parameters.
     */
    @GET("app/getfilelist")
    fun getfilelist(@Query("folder") folder: String, @Query("start") start: Int, @Query("end") end: Int): Flowable<List<YizhiAlbumBeanItem>>

    //获取所有参数选项
    @GET("/app/getparamitems?param=all")
    fun getMenuItem(): Flowable<ArrayList<MenuListBean>>

    // 查询当前能力
    @GET("/app/capability")
    fun getDeviceCapability(): Flowable<ValueBean>

    //reset the camera
    @GET("/app/reset")
    fun systemReset(): Flowable<YizhiHttpResponse<String>>

    //获取视频录制时间
    @GET("/app/getrecduration")
    fun getRecDuration(): Flowable<DurationBean>

    //进入录制模式
    @GET("/app/enterrecorder")
    fun enterRecorder(): Flowable<YizhiHttpResponse<String>>

    //退出录制模式
    @GET("/app/exitrecorder")
    fun exitRecorder(): Flowable<YizhiHttpResponse<String>>

    //获得MOV视频url和MOV缩略图url
    @GET("/app/getmediainfo")
    fun getVideoUrl_Y(): Flowable<MediaInfoBean>

    //播放模式
    @GET("/app/playback")
    fun modeChangePlayback(@Query("param") param: String): Flowable<YizhiHttpResponse<String>>

    //拍照
    @GET("/app/snapshot")
    fun snapshot(): Flowable<YizhiHttpResponse<String>>

    //删除文件
    @GET
    fun deleteFile(@Url url: String): Flowable<YizhiHttpResponse<String>>

    /**
     * This is a multipart POST with the given part as its only body part. Its relative "upload"
     * path resolves under the base URL's path, as getfilelist does, not at the host root.
     */
    @POST("upload")
    @Multipart
    fun uploadOta(@Part part: MultipartBody.Part?): Flowable<YizhiHttpResponse<String>>

    //重启网络
    @GET("/app/wifireboot")
    fun wifireboot(): Flowable<YizhiHttpResponse<String>>

    //格式化内存卡
    @GET("/app/sdformat")
    fun formatMemory(): Flowable<YizhiHttpResponse<String>>

    //同步日期
    @GET("/app/setsystime")
    fun setDeviceTime(@Query("date") value: String): Flowable<YizhiHttpResponse<String>>

    // 时区
    @GET("/app/settimezone")
    fun setTimezone_Y(@Query("timezone") timezone: Int): Flowable<YizhiHttpResponse<String>>

    //获取SD卡空间
    @GET("/app/getsdinfo")
    fun getFlashMemoryCardStatusStatus(): Flowable<SdStatusBean>

    //获取锁文件状态
    @GET("/app/getlockvideostatus")
    fun getLockVideoStatus(): Flowable<StatusBean>

    //查询设备信息
    @GET("/app/getproductinfo")
    fun getProductInfo(): Flowable<ModelInfoBean>
}
