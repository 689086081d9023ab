/*
 * String status codes for gateway responses. They are strings because the gateway check compares
 * them with equals against the `code` field read via getAsString().
 */
package com.tang.core.base;

public class ErrorCode {

    public static final String HTTP_PARAMETER_FAIL = "400";// 参数错误
    public static final String TOKEN_IS_BAD = "401";// Token值为空或者过期
    public static final String HTTP_STATE_TOKEN_FAIL = "410";
    public static final String HTTP_STATE_TOKEN_NULL = "411";//token为空或者过期
    public static final String HTTP_STATE_TOKEN_FAIL1 = "1021";// token错误
    public static final String HTTP_STATE_TOKEN_FAIL2 = "1020";
    public static final String HTTP_STATE_TOKEN_FAIL_OTHER_DEVICES = "1023";//token在其他设备登录
    /**
     * GateWayErrorCenter treats any code other than this one as a failure.
     */
    public static final String HTTP_STATE_OK = "200";// 请求成功
    public static final String HTTP_REQUEST_FAIL = "500";// 请求失败
    public static final String HTTP_LOGIN_NOT_VERIFY = "1002"; //[用户服务]用户账号邮箱/手机号没有验证
    public static final String HTTP_REGISTER_NOT_VERIFY = "1003";//[用户服务]注册时用户账号信息未验证
    public static final String HTTP_VERIFY_LINK_TIMEOUT_EXPIRED = "1051";//[用户服务]验证链接超时过期
    public static final String HTTP_VERIFY_EMAIL_RESEND_LIMITED = "1052";//[用户服务]重发的邮件发送数量达到限制
    public static final String HTTP_EMAIL_ALREADY_VERIFIED = "1053";//[用户服务]用户的已被验证
    public static final String HTTP_EMAIL_NO_SIGN_IN = "1004";
}
