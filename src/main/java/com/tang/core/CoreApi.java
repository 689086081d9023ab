/*
 * Declares the cloud endpoints as Retrofit methods. Paths are relative to the base URL of the
 * Retrofit that creates the proxy, and the device list goes out as the JSON request body.
 */
package com.tang.core;

import com.tang.common.data.OssBean;
import com.tang.common.http.HttpResponse;
import com.tang.core.data_cam.CameraInfo;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 云端接口（核心模块）
 */
public interface CoreApi {
    @GET("sts/token")
    Flowable<OssBean> getStsToken();

    /** 已保存的设备（含车辆信息）绑定到账号 */
    @POST("user/equipment/bind")
    Flowable<HttpResponse> userEquipmentBind(@Body List<CameraInfo> devices);
}
