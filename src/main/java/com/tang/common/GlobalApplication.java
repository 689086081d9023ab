/*
 * Application subclass that keeps process-wide singletons, applies a stored language to its
 * resources and contexts, and installs a default uncaught exception handler. onCreate stores the
 * instance and application context in static fields, builds the dependency delegate, initialises
 * the shared utility holder, and only then replaces the default handler. That handler swallows
 * certain autofill-related SecurityException and NullPointerException crashes on threads other
 * than the main one, reports them to Crashlytics when it is present, and passes everything else to
 * the handler that was installed before.
 */
package com.tang.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tang.common.injector.utils.DaggerDelegate;
import com.tang.common.utils.LanguageSp;
import com.tang.common.utils.LanguageUtil;
import com.tang.utils.utils.ContextProvider;
import com.tang.utils.utils.GlobalUtilsHolder;

public class GlobalApplication  extends Application implements ContextProvider {

    protected static Context context;

    protected static Handler handler;

    private static GlobalApplication globalApplication;

    public static Handler getHandler() {
        return new Handler();
    }

    public static GlobalApplication getInstance() {
        return globalApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set first, so code run later in this method that calls getInstance or
        // getContext sees non-null values; both stay null until onCreate runs.
        globalApplication = this;
        this.context = getApplicationContext();
        // Created on the main thread here, so it posts to the main Looper.
        handler = new Handler();

        setCoreGraph();
        
        // 初始化全局工具类
        com.tang.utils.utils.GlobalUtilsHolder.INSTANCE.init(this);
        
        // 设置全局异常处理器，捕获华为自动填充相关异常
        setupGlobalExceptionHandler();
    }

    public static Context getContext() {
        return context;
    }

    public void setCoreGraph() {
        // Until this runs, getDaggerDelegate returns null.
        mDaggerDelegate = DaggerDelegate.getInstance(this);
    }

    /**
     * 获取全局管理Dagger的委托类
     */
    protected DaggerDelegate mDaggerDelegate;

    public DaggerDelegate getDaggerDelegate() {
        return mDaggerDelegate;
    }

    public void initMainProcessDelayTask() {


    }

    @Override
    public Resources getResources() {
        // Each call rereads the saved language and applies its locale to the shared Resources
        // before returning them, so lookups follow the stored choice even after it changes.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setLocale(LanguageUtil.getLanguageLocale(
                LanguageSp.getLanguage(getApplicationContext())
        ));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context goes through LanguageUtil before super, so the application's own
        // context is built from the adjusted one.
        Context context = LanguageUtil.attachBaseContext(base);
        super.attachBaseContext(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.attachBaseContext(this);
    }

    /**
     * 设置全局异常处理器
     */
    private void setupGlobalExceptionHandler() {
        // 获取系统默认的异常处理器
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        
        // Installed last in onCreate, so a crash earlier in startup still reaches the previous
        // handler, which was captured above so it can be called from here.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // A match on the main thread is not swallowed and falls through to the previous
                // handler; if the matcher itself throws, the outer catch logs that and the
                // original exception is passed on as well.
                try {
                    // 检查是否是华为自动填充相关的SecurityException或NullPointerException
                    if (isAutofillSecurityException(ex) && thread != Looper.getMainLooper().getThread()) {
                        Log.e("GlobalApplication", "捕获华为自动填充SecurityException，已忽略", ex);
                        // 记录到Firebase
                        try {
                            // 使用反射调用FirebaseCrashlytics，避免ClassNotFoundException影响应用
                            Class<?> firebaseCrashlyticsClass = Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
                            // Reflection keeps this working without Crashlytics on the classpath:
                            // a missing class or method is caught below and logged as a warning,
                            // and the crash is still swallowed.
                            java.lang.reflect.Method getInstanceMethod = firebaseCrashlyticsClass.getMethod("getInstance");
                            Object crashlytics = getInstanceMethod.invoke(null);
                            
                            java.lang.reflect.Method recordExceptionMethod = firebaseCrashlyticsClass.getMethod("recordException", Throwable.class);
                            recordExceptionMethod.invoke(crashlytics, ex);
                            Log.d("GlobalApplication", "已向Firebase记录自动填充异常");
                        } catch (Exception firebaseException) {
                            Log.w("GlobalApplication", "Firebase记录异常失败: " + firebaseException.getMessage());
                        }
                        return; // 不继续传播异常
                    }
                } catch (Exception handlerException) {
                    Log.e("GlobalApplication", "异常处理器内部错误", handlerException);
                }
                
                // 对于其他异常，使用系统默认处理器
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * 判断是否是华为自动填充相关的SecurityException或NullPointerException
     */
    private boolean isAutofillSecurityException(Throwable exception) {
        String message = exception.getMessage();
        // The stack trace text includes the causes, so a matching frame anywhere in the cause
        // chain counts.
        String stackTrace = Log.getStackTraceString(exception);
        
        // Example: a SecurityException whose message contains INTERACT_ACROSS_USERS matches even
        // with no autofill frame, while an IllegalStateException with the same frames reaches the
        // final false.
        if (exception instanceof SecurityException) {
            return (message != null && message.contains("android.permission.INTERACT_ACROSS_USERS")) ||
                   stackTrace.contains("HwAutofillHelper") ||
                   stackTrace.contains("IHwKeychainManager") ||
                   stackTrace.contains("AutofillManager.notifyViewEntered");
        }
        
        if (exception instanceof NullPointerException) {
            // 检查华为自动填充相关的NullPointerException
            return (message != null && message.contains("IAutoFillManager.addClient")) ||
                   stackTrace.contains("AutofillManager.ensureServiceClientAddedIfNeededLocked") ||
                   stackTrace.contains("AutofillManager.startAutofillIfNeededLocked") ||
                   stackTrace.contains("AutofillManager.notifyViewVisibilityChanged") ||
                   stackTrace.contains("onVisibilityAggregated");
        }
        
        return false;
    }

    @Override
    public Context getAppContext() {
        // The application itself serves as the context handed out through ContextProvider.
        return this;
    }
}
