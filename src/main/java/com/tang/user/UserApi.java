/*
 * Declares the account endpoints for Retrofit, each returning an RxJava Flowable that the caller
 * composes and subscribes to. Paths are relative to the client's base URL, and each body object or
 * map is serialized by the client's converter.
 */
package com.tang.user;

import com.tang.common.http.HttpResponse;
import com.tang.core.data_dalvalin.UserBean;
import com.tang.user.data.form.OauthLoginForm;
import com.tang.user.data.form.RegisterForm;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 云端接口（账号）
 */
public interface UserApi {
    /** 登录，data 为登录令牌 */
    @POST("user/login")
    Flowable<String> oauthLogin(@Body OauthLoginForm form);

    /** 重发验证邮件 {email} */
    @POST("user/verify-email/resend")
    Flowable<HttpResponse> resendVerifyEmail(@Body Map<String, String> map);

    @POST("user/register")
    Flowable<HttpResponse> signIn(@Body RegisterForm form);

    @POST("user/password/forget")
    Flowable<HttpResponse> forgetPassword(@Body Map<String, String> map);

    @POST("user/password")
    Flowable<HttpResponse> editPassword(@Body HashMap<String, String> map);

    /**
     * The reply body is read directly as a UserBean instead of being wrapped in HttpResponse.
     */
    @GET("user/info")
    Flowable<UserBean> getUserInfo();

    /**
     * ChangeNameActivity sends the keys firstName and lastName here.
     */
    @POST("user/info")
    Flowable<HttpResponse> editUserInfo(@Body HashMap<String, Object> map);

    @POST("user/logout")
    Flowable<HttpResponse> logout();

    @POST("user/deregister")
    Flowable<HttpResponse> deregisterAccount();
}
