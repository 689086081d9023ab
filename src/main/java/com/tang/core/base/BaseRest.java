/*
 * Supplies shared OkHttp setup: one lazily built logging interceptor that logs full request and
 * response bodies, and builder factories that each return a fresh builder with fixed timeouts and
 * redirects turned off. The interceptor's callback sends each log line to the debug or error log.
 * For URLs on the gateway base address, it also reports API success or failure to analytics.
 * Callers pick a builder, add interceptors such as getLogging(), and build their own client.
 */
package com.tang.core.base;

import android.text.TextUtils;

import com.tang.common.http.HttpLogger;
import com.tang.core.constants.Constants;
import com.tang.core.utils.AnalyticsHelper;
import com.tang.utils.utils.log.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseRest {
    /**
     * Left at its default of 0, while the long-read preset is 1 and the long-all preset is 2.
     */
    public static int GENERATE_TYPE_DEFAULT; // 默认配置
    public static int GENERATE_TYPE_LONG_READ = 1; // 长时间读取配置
    public static int GENERATE_TYPE_LONG_ALL = 2; // 长时间全部配置
    private static final String TAG = "request";

    /**
     * Cached after the first getLogging() call, so every client that adds it shares one
     * interceptor and one log callback.
     */
    static private HttpLoggingInterceptor logging = null;

    public static HttpLoggingInterceptor getLogging() {
        if (logging == null) {
            //新建log拦截器
            HttpLogger loggingInterceptor = new HttpLogger();
            // The callback is set through the class, not the new instance, so it is registered
            // statically for HttpLogger output.
            HttpLogger.setOnLogPrint(new HttpLogger.OnLogPrint() {
                @Override
                public void print(String code, String msg) {
                    String url = extractUrlFromMsg(msg);
                    // A line counts as an API call only if its extracted URL starts with "http"
                    // and contains the configured base URL; other hosts are logged at debug level
                    // and never reported.
                    boolean isApi = !TextUtils.isEmpty(url) && url.startsWith("http") && url.contains(Constants.Companion.getBaseUrlNew());
                    if (isApi && "200".equals(code)) {
                        AnalyticsHelper.INSTANCE.appApiSuccess(url);
                    }
                    if (isApi && !"200".equals(code)) {
                        LogUtil.e(TAG, msg);
                    } else {
                        LogUtil.d(TAG, msg);
                    }
                }

                @Override
                public void printError(String code, String msg) {
                    String url = extractUrlFromMsg(msg);
                    if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.contains(Constants.Companion.getBaseUrlNew())) {
                        AnalyticsHelper.INSTANCE.appApiFail(url, code);
                    }
                    LogUtil.e(TAG, msg);
                }

                private String extractUrlFromMsg(String msg) {
                    if (msg.startsWith("-->") && msg.contains("http")) {
                        String[] split = msg.split(" ");
                        if (split.length >= 3) {
                            return split[2];
                        }
                    }
                    return null;
                }

            });
            logging = new HttpLoggingInterceptor(loggingInterceptor);
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        return logging;
    }

    public static OkHttpClient.Builder generateDefaultOkHttpBuilder() {

        // Connects within 5 s and reads and writes within 6 s, and connection failures are not
        // retried.
        return new OkHttpClient.Builder()
                .followRedirects(false)
                .writeTimeout(6000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(6000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);
    }

    /**
     * Same as the default preset, except reads may take 20 s.
     */
    public static OkHttpClient.Builder longReadOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .followRedirects(false)
                .writeTimeout(6000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);
    }


    /**
     * Uses 60 s for every timeout and does not disable OkHttp's retry on connection failure.
     */
    public static OkHttpClient.Builder longOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .followRedirects(false)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads may take up to 120 s; connects and writes may take 60 s.
     */
    public static OkHttpClient.Builder loadOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .followRedirects(false)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(120000, TimeUnit.MILLISECONDS);
    }

    public static OkHttpClient.Builder loadTanOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .followRedirects(false)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS);
    }

    /**
     * The 3 s limits make a request to an unreachable host fail fast.
     */
    public static OkHttpClient.Builder pingTanOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .followRedirects(false)
                .writeTimeout(3000, TimeUnit.MILLISECONDS)
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(3000, TimeUnit.MILLISECONDS);
    }
}
