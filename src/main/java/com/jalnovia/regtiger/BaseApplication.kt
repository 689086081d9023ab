/*
 * Sets up process-wide services when the Application is created: two HTTP clients, routing,
 * key-value storage, a notification channel, foreground/background tracking, analytics, logging,
 * toasts, the RxJava error hook and the video player. onCreate runs these steps in a fixed order
 * inside one try block. An exception therefore skips every later step and is only logged, leaving
 * the app running with partial setup. A process whose name contains ":push" stops right after
 * super.onCreate. The nested observer turns process lifecycle changes into AppMovedBackground
 * events on the default EventBus.
 */
package com.jalnovia.regtiger

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.getkeepsafe.relinker.ReLinker
import com.tang.common.GlobalApplication
import com.tang.common.http.TANGNetWork
import com.tang.common.http.module.INetExternalParams
import com.tang.common.utils.KVUtils
import com.tang.common.utils.ToastUtils
import com.tang.core.base.TanNetWork
import com.tang.core.base.TokenInterceptor
import com.tang.core.base.WifiNetworkInterceptor
import com.tang.core.constants.Constants
import com.tang.core.data_cam.AppMovedBackground
import com.tang.core.utils.MUserManager
import com.tang.core.utils.ProcessUtil
import com.tang.core.utils.crash.CrashUtils
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import okhttp3.Interceptor

import org.greenrobot.eventbus.EventBus

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

class BaseApplication : GlobalApplication() {
    /**
     * app在前台，后台处理
     */
    class AppLifecycleObserver : LifecycleObserver {
        /**
         * ProcessLifecycleOwner sends ON_STOP only after the last visible activity stops, so this
         * fires once per move to the background, not once per activity. Subscribers receive 0 here
         * and 1 from onForeground.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            LogUtil.d("AppLifecycle", "应用进入后台")
            EventBus.getDefault().post(AppMovedBackground(0))
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            LogUtil.d("AppLifecycle", "应用进入前台")
            EventBus.getDefault().post(AppMovedBackground(1))
        }
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // 检查当前进程是否是主进程
            val currentProcessName = ProcessUtil.getCurrentProcessName(GlobalApplication.context)
            val mainProcessName = applicationInfo.packageName
            
            // A non-main process skips setup only when its name contains ":push". For example,
            // "<package>:push" returns here, but "<package>:other" or a null name runs the full
            // sequence.
            if (currentProcessName != mainProcessName) {
                // 如果是推送进程，跳过复杂初始化
                if (currentProcessName != null && currentProcessName.contains(":push")) {
                    LogUtil.d("ProcessCheck", "跳过推送进程初始化")
                    return
                }
            }
            
            initBackend()
            initARouter()
            //增加支持mmkey
            MMKV.initialize(this, { libName: String -> ReLinker.loadLibrary(this, libName) }, MMKVLogLevel.LevelInfo)
            // MMKV.initialize on the line above loads its native library through ReLinker and has
            // to run before any MMKV instance is used. KVUtils is set up only after it.
            KVUtils.get().init(this)

            initNotification()
            initCamNetWork()
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
            FacebookSdk.sdkInitialize(applicationContext)
            AppEventsLogger.activateApp(this);
            LogUtil.init(false)
            ToastUtils.init(this)
            initRxError()
            // VideoViews created afterwards use this config by default: the IJK player factory,
            // logging off, and playback allowed over mobile data.
            VideoViewManager.setConfig(
                VideoViewConfig.newBuilder()
                    .setLogEnabled(false)
                    .setPlayerFactory(IjkPlayerFactory.create())
                    .setPlayOnMobileNetwork(true)
                    .build()
            )
        }catch (e:Exception){
            Log.e("BaseApplication", "Application initialization failed", e)
        }
    }

    // 崩溃处理：记录崩溃信息并打开崩溃页面（当前未注册）
    private fun handleUncaughtException(thread: Thread, e: Throwable?) {
        // Records the crash and stores the crash time. It then opens CrashActivity with the stack
        // trace string under the "throwable" extra that CrashActivity reads.
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not an activity.
        CrashUtils().dealException(e!!, GlobalApplication.context)
        MUserManager.setCrashTime(TimeUtil.getNowTimeLong())
        LogUtil.e("Crash","CrashActivity",e)
        startActivity(
            Intent(applicationContext, CrashActivity::class.java)
                .putExtra(
                    "throwable",
                    Log.getStackTraceString(e)
                )
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun initRxError() {
        // With a global handler installed, RxJava no longer passes undelivered errors to the
        // thread's uncaught-exception handler. UndeliverableException, raised when an error
        // arrives after the stream was disposed, is dropped silently; anything else is only
        // logged.
        RxJavaPlugins.setErrorHandler { throwable ->
            if (throwable is UndeliverableException) {
                return@setErrorHandler
            }
            Log.e("RxError", "Unhandled Rx error", throwable)
        }
    }


    private fun initNotification() {
        // Notification channels exist only from API 26, so older devices return here without
        // creating one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // Creating a channel with an id that already exists does not change its importance. Edits
        // to the importance here therefore do not reach installs that already have the "message"
        // channel.
        createNotificationChannel("message", "消息", NotificationManager.IMPORTANCE_HIGH)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String, importance: Int) {
        val channel = NotificationChannel(channelId, channelName, importance)
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    private fun initARouter() {
        ARouter.init(this)
    }

    /**
     * 设置跟车网络请求,网络基本配置目前都走默认配置,可实现对应接口返回自定义配置
     */
    private fun initCamNetWork() {
        // Device-side client: the WifiNetworkInterceptor goes in the interceptors list, the
        // network-interceptor list stays empty, and the base URL is a fixed literal instead of the
        // Constants value the backend client uses.
        val interceptors = arrayListOf<Interceptor>()
        //如果APP只能连接wifi，不能用移动流量，那么可以加个wifi限制拦截器
        interceptors.add(WifiNetworkInterceptor())
        //数据拦截器（暂时没什么用）
        val networkInterceptors = arrayListOf<Interceptor>()
        val builder = TANGNetWork.Builder(GlobalApplication.context)
            //这里基本都会发生改变
            .externalParams(object : INetExternalParams {
                override fun baseUrl(): String {
                    return "http://192.168.1.254/"
                }

                override fun isRelease(): Boolean {
                    //测试时改false
                    return true
                }

            })
            .interceptors(interceptors)
            .networkInterceptors(networkInterceptors)
        TANGNetWork.init(builder.build())
    }

    private fun initBackend() {
        // Backend client: TokenInterceptor is the only entry in the interceptors list, and the
        // base URL comes from Constants.baseUrlNew.
        val interceptors = arrayListOf<Interceptor>()
        //添加token，
        interceptors.add(TokenInterceptor())
        //数据拦截器（暂时没什么用）
        val networkInterceptors = arrayListOf<Interceptor>()
        val builder = TanNetWork.Builder(GlobalApplication.context)
            //这里基本都会发生改变
            .externalParams(object : INetExternalParams {
                override fun baseUrl(): String {
                    return Constants.baseUrlNew
                }

                override fun isRelease(): Boolean {
                    //测试时改false
                    return true
                }

            })
            .interceptors(interceptors)
            .networkInterceptors(networkInterceptors)
        TanNetWork.init(builder.build())//初始化
        // 添加调试日志
        LogUtil.d("NetworkInit", "TanNetWork initialized: ${TanNetWork.get() != null}")
    }
}
