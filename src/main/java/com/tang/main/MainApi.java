/*
 * Retrofit declarations for the main module's cloud service. Unlike the device interfaces, each
 * call emits its response already converted to a bean type, so the creating Retrofit instance
 * needs a converter for these classes. GET calls take query parameters; POST calls send either a
 * form object as the body or one multipart file part.
 */
package com.tang.main;

import com.tang.common.data.OssBean;
import com.tang.common.http.HttpResponse;
import com.tang.core.data_dalvalin.AppConfigBean;
import com.tang.core.data_dalvalin.UserBean;
import com.tang.main.data_dalvalin.AppVersionBean;
import com.tang.main.data_dalvalin.BannerBean;
import com.tang.main.data_dalvalin.CheckOtaBean;
import com.tang.main.data_dalvalin.FeedbackForm;
import com.tang.main.data_dalvalin.FeedbacksBean;
import com.tang.main.data_dalvalin.FeedbacksListBean;
import com.tang.main.data_dalvalin.FileBean;
import com.tang.main.data_dalvalin.form.CheckOtaListForm;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 云端接口（主模块）
 */
public interface MainApi {
    /**
     * A null deviceId is left out of the query.
     */
    @GET("app/config")
    Flowable<AppConfigBean> getAppConfig(@Query("deviceId") String deviceId);

    @GET("app/version")
    Flowable<AppVersionBean> getAppVersion();

    @GET("banner/list")
    Flowable<BannerBean> getBanner();

    @GET("user/info")
    Flowable<UserBean> getUserInfo();

    @GET("feedback/category")
    Flowable<FeedbacksBean> getFeedbackCategory();

    /**
     * pageNo and pageSize are primitive ints, so they are always sent; deviceId is left out when
     * it is null.
     */
    @GET("feedback/list")
    Flowable<FeedbacksListBean> getFeedbackList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                @Query("deviceId") String deviceId);

    @POST("feedback/submit")
    Flowable<HttpResponse> postFeedbackSubmit(@Body FeedbackForm form);

    @GET("sts/token")
    Flowable<OssBean> getStsToken();

    @Multipart
    @POST("file/upload")
    Flowable<FileBean> sendFile(@Part MultipartBody.Part file);

    @POST("ota/check")
    Flowable<CheckOtaBean> checkOta(@Body CheckOtaListForm form);
}
