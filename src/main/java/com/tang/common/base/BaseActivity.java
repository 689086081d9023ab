/*
 * Base screen that every activity extends: it attaches a language-adjusted, portrait-themed
 * context, inflates the subclass's ViewBinding as the content view, and runs a fixed start-up
 * chain (init, initData, dealCommon, initTitle, initView, initCreate) that subclasses hook into.
 * It also manages loading, empty and error overlays added to one shared FrameLayout, a single
 * reusable loading dialog, permission requests, EventBus registration and registration in
 * AppManager. A large Parcelable can be handed across recreation through BigDataUtil under a
 * per-class key. Work done in onCreate and init is undone in onDestroy, which also appends a
 * per-screen operation record to a JSON list in the key-value store.
 */
package com.tang.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tang.common.GlobalApplication;
import com.tang.common.R;
import com.tang.common.base.dialog.DialogHelper;
import com.tang.common.base.interfaces.IBaseActivity;
import com.tang.common.base.quickclick.OperationBean;
import com.tang.common.base.quickclick.RecordOperationLogsUtils;
import com.tang.common.base.quickclick.ViewHook;
import com.tang.common.http.RxManager;
import com.tang.common.injector.utils.DaggerDelegate;
import com.tang.common.lifecycle.AndroidLifecycleScopeProvider;
import com.tang.common.permission.Permission;
import com.tang.common.utils.AppManager;
import com.tang.common.utils.BigDataUtil;
import com.tang.common.utils.KVUtils;
import com.tang.common.utils.LanguageSp;
import com.tang.common.utils.LanguageUtil;
import com.tang.common.utils.PermissionCallback;
import com.tang.common.utils.PermissionsUtils;
import com.tang.common.utils.StatusBarUtil;
import com.tang.res.TimeUtil;
import com.tang.utils.utils.data.ResouceConfig;
import com.tang.utils.utils.log.LogUtil;
import com.tang.utils.utils.phone.KeyboardUtil;
import com.tang.utils.utils.thread.ThreadUtils;
import com.tang.utils.utils.ui.UIUtils;

import dagger.android.HasActivityInjector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * T is the page's binding type, produced once by getViewBinding() and kept in mBinding.
 */
public abstract class BaseActivity<T extends ViewBinding> extends DaggerBaseAppCompatActivity implements IBaseActivity {
    /**
     * Unsubscribed in onDestroy, after super.onDestroy() has run.
     */
    public RxManager rxManager = new RxManager();
    /**
     * Assigned in init(), so startFragment called before onCreate would fail on a null manager;
     * finishFragment null-checks it.
     */
    public FragmentManager fm;
//    本地广播
    public LocalBroadcastManager lbm;
    /**
     * Set in init() before setContentView, so initData, initView and later hooks can use it; null
     * before onCreate.
     */
    public T mBinding;
    protected String TAG;
    /**
     * Read in onCreate right after super.onCreate(), so a subclass must set it earlier, for
     * example in a field initializer or constructor.
     */
    public boolean needInitProcessDelayTask = true;
    /**
     * Set true in onResume and false in onPause; it only mirrors those two callbacks.
     */
    protected boolean isActivityVisible = false;
    protected AndroidLifecycleScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY);
    /**
     * When non-null, onKeyDown hands the back key to it instead of the default handling.
     */
    public OnKeyBackDownDeal onKeyBackDownDeal;

    public Context mContext;
    /**
     * mActivity is set at the start of onCreate, while mContext is only set later in init().
     */
    public Activity mActivity;
    /**
     * One dialog shared by all showLoadingDialog overloads; it is cancelled and released in
     * onDestroy.
     */
    private AppCompatDialog dialog;

    /**
     * Created by initOperationBean with a start time; onDestroy stamps the end time and appends it
     * to the stored list.
     */
    private OperationBean operationBean;

    private ViewHook viewHook;
    /**
     * Runs after every layout pass and re-hooks the whole decor view tree, so views added after
     * the first layout are also covered; quickClick registers it and onDestroy removes it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(viewHook != null) {
                viewHook.hookViews(getWindow().getDecorView(), 0);
            }
        }
    };
    /**
     * 自定义key
     */
    private String bigDataKey = getClass().getSimpleName() + "_bigData";


    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved language from LanguageSp to the incoming context before the activity
        // sees any resources.
        Context applicationContext = LanguageUtil.attachBaseContext(newBase, LanguageSp.getLanguage(newBase));
        Configuration newConfiguration = applicationContext.getResources().getConfiguration();
        // Any configuration later passed to applyOverrideConfiguration is overwritten with the
        // language-adjusted one, so such an override cannot reset the locale chosen above.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(applicationContext, R.style.Theme_MyApplication_Portrait) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(newConfiguration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };
        super.attachBaseContext(contextThemeWrapper);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG stays null until this point, so logging from code that runs earlier gets a null tag.
        TAG = getClass().getSimpleName();
        LogUtil.i(TAG, "onCreate");
        // A null bundle means a fresh start rather than a recreation, so leftover big data under
        // this class key is dropped; on recreation it is kept for getBigData.
        if (savedInstanceState == null) {
            BigDataUtil.Companion.cleanBigData(bigDataKey);
        }
        if(needInitProcessDelayTask) {
            GlobalApplication.getInstance().initMainProcessDelayTask();
        }
        mActivity = this;
        // Order matters: init() sets the content view, so findViewById in dealCommon can find
        // R.id.back, and initData's hide calls do nothing on first run because root is still null.
        init();
        initData();
        dealCommon();
        initTitle();
        initView();
        initCreate(savedInstanceState);
    }

    private Parcelable bigData;

    /**
     * Only holds a reference; the value reaches BigDataUtil when onSaveInstanceState runs.
     */
    public void saveBigData(Parcelable bigData) {
        this.bigData = bigData;
    }

    /**
     * Reads from BigDataUtil, not from the in-memory field, so it returns what an earlier save
     * wrote for this class key. The method's own T shadows the class's binding type.
     */
    public <T extends Parcelable> T getBigData(Class<T> clazz) {
        return BigDataUtil.Companion.getParcelable(bigDataKey, clazz);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites the saved fragment state under both the platform and support keys with null,
        // so the fragment managers do not rebuild fragments from this bundle.
        outState.putParcelable("android:support:fragments",null);
        outState.putParcelable("android:fragments",null);
        // If nothing was handed over this time, an entry from an earlier save is removed so
        // getBigData cannot return stale data.
        if (this.bigData == null && BigDataUtil.Companion.contains(bigDataKey)) {
            BigDataUtil.Companion.cleanBigData(bigDataKey);
        }
        if(bigData != null) {
            BigDataUtil.Companion.putBigData(bigDataKey, bigData);
        }


        String state = "onSaveInstanceState"+getClass().getSimpleName()+"\n";
        for (String key : outState.keySet()) {
            state += key + ":" + outState.get(key) + "\n";
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // AppManager is only given this activity when its current activity is null, so an
        // already-populated stack is left unchanged.
        if (AppManager.getAppManager().currentActivity() == null) {
            AppManager.getAppManager().addActivity(this);
        }
    }

    private void quickClick() {
        // Stored records from a previous day are cleared before a new record is started.
        checkAndCleanOperation();
        viewHook = new ViewHook();
        viewHook.initHookClick(initOperationBean());
        //增加OnGlobalLayoutListener，在视图布局加载完成后进行劫持
        final ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Creates a new record for this screen each time and keeps it in the field that onDestroy
     * completes.
     */
    private OperationBean initOperationBean() {
        operationBean = new OperationBean();
        operationBean.setTimeStart(RecordOperationLogsUtils.Companion.getNowTime());
        operationBean.setActivityName(this.getClass().getSimpleName());
        return operationBean;
    }

    private void init() {
        // Transparent bar is the default; subclasses returning false get the fixed
        // R.color.color_E22A40 status bar colour instead.
        if (isUseTransparencyBar()) {
            // 设置透明状态栏
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.StatusBarLightMode(this);
        } else {
            getWindow().setStatusBarColor(UIUtils.getColor(GlobalApplication.getContext(), R.color.color_E22A40));
        }
        // getViewBinding() is called only here, and its root becomes the whole content view.
        mBinding = getViewBinding();
        View view = mBinding.getRoot();
        setContentView(view);
        // 如果当前设备存在自动填充问题，禁用自动填充功能
        disableAutofillForHuaweiDevices();

        // Registers this activity for EventBus; the empty baseEventBus subscriber lets
        // registration succeed for subclasses without their own @Subscribe methods.
        initEventBus(this);
        fm = getSupportFragmentManager();
        // Paired with the removals in finish() and onDestroy.
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        lbm = LocalBroadcastManager.getInstance(GlobalApplication.getContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        LogUtil.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
        LogUtil.i(TAG, "onPause");
    }

    /**
     * 是否使用透明状态栏
     */
    protected boolean isUseTransparencyBar() {
        return true;
    }

    /**
     * Subclasses that override this should call super to keep the overlay reset; reLoadData runs
     * it again on every retry.
     */
    protected void initData() {
        hideEmptyView();
        hideErrowView();
    }

    /**
     * 返回页面的ViewBinding
     */
    protected abstract T getViewBinding();

    protected void initTitle() {

    }

    protected void initView() {

    }

    protected boolean isUseDataBinding() {
        return false;
    }

    protected void initCreate(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 处理公共的基本设置
     */
    protected void dealCommon() {
        // Layouts without a view with id R.id.back get no handler; with one, a click hides the
        // keyboard and then finishes.
        View back = findViewById(R.id.back);
        if (back != null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hindSoftInputWindow(BaseActivity.this);
                    finish();
                }
            });
    }

    @Override
    public void finish() {
        // Removes the activity from AppManager before finishing; onDestroy repeats the call, which
        // also covers destruction that did not go through finish().
        AppManager.getAppManager().finishActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Posted to the UI thread, so the dismissal may run after the rest of onDestroy.
        hideLoadingDialog();
        // The empty catch also covers a missing operation record, so destruction goes on either
        // way.
        try{
            operationBean.setTimeEnd(RecordOperationLogsUtils.Companion.getNowTime());
            saveOperation();
        }catch (Exception e){

        }
        destroyEventBus(this);
        AppManager.getAppManager().finishActivity(this);
        // The cancel listener is removed first so that cancelling here does not trigger
        // DialogCancelListener's finish() during destruction.
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.cancel();
            dialog = null;
        }
        super.onDestroy();
        // RxManager subscriptions are only dropped after the platform teardown in
        // super.onDestroy().
        rxManager.unSubscribe();
        isClean();
        // Removes the layout listener that quickClick may have added.
        final ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }


    /**
     * Appends to a JSON array under "operationList": an empty or missing string starts a new list,
     * so the first saved screen produces a one-element array. Nothing is stored when
     * KVUtils.check() is false.
     */
    private void saveOperation(){
        if(!KVUtils.check()){
            return;
        }
        String operations = KVUtils.get().getString("operationList","");
        ArrayList<OperationBean> arrayList;
        if(TextUtils.isEmpty(operations)){
            arrayList = new ArrayList<>();
        }else{
            arrayList = new Gson().fromJson(operations, new TypeToken<ArrayList<OperationBean>>() {
            }.getType());
        }
        arrayList.add(operationBean);
        String result = new Gson().toJson(arrayList);
        KVUtils.get().putString("operationList", result);
    }

    /**
     * Only the first, oldest entry's start time is checked; if it is not from today the whole list
     * is removed. Parse or date errors are swallowed and leave the list as it is.
     */
    private void checkAndCleanOperation(){
        if(!KVUtils.check()){
            return;
        }
        try{
            String operations = KVUtils.get().getString("operationList","");
            if(TextUtils.isEmpty(operations)){
                return;
            }
            ArrayList<OperationBean> arrayList = new Gson().fromJson(operations, new TypeToken<ArrayList<OperationBean>>() {
            }.getType());
            if(arrayList != null && arrayList.size() > 0){
                OperationBean operationBean = arrayList.get(0);
                boolean isToday = TimeUtil.isSameDay(TimeUtil.transferString2Date(operationBean.getTimeStart()));
                if(!isToday){
                    KVUtils.get().remove("operationList");
                }
            }
        }catch(Exception e){

        }

    }

    @Permission(isClean = true)
    public void isClean() {

    }

    /**
     * Adds rather than replaces inside frameId and pushes a back-stack entry;
     * commitAllowingStateLoss does not throw after state has been saved, but that transaction is
     * then not kept in the saved state.
     */
    public void startFragment(BaseIFragment fragment, int frameId) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 返回堆栈中的Fragment
     */
    public void finishFragment() {
        // Pops one back-stack entry, or finishes the activity when the stack is empty or fm is
        // null.
        hindSoftInputWindow();
        if (fm != null && fm.getBackStackEntryCount() != 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }


    /**
     * 隐藏软键盘
     */
    @Override
    public void hindSoftInputWindow() {
        // mContext is only null before init(), so this does nothing that early.
        if (mContext != null) {
            KeyboardUtil.hindSoftInputWindow(this);
        }
    }

    private PermissionCallback permissionRunnable;
    /**
     * One request code for all requests from this activity, and permissionRunnable holds only the
     * latest callback, so a second request before the first result replaces it.
     */
    private int permissionRequestCode = 0x58;

    public void performCodeWithPermission(String tips,
                                          PermissionCallback callback, String... permissions) {
        permissionRunnable = callback;
        PermissionsUtils.performCodeWithPermission(this, permissionRequestCode,
                permissionRunnable, tips, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with other request codes, such as those from fragments or other callers, go to
        // the default handling.
        if (requestCode == permissionRequestCode) {
            PermissionsUtils.onRequestPermissionResult(permissionRunnable,
                    requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * eventBus
     */
    public void initEventBus(Activity activity) {
        // The isRegistered checks make repeated register and unregister calls harmless, since
        // EventBus rejects a second registration of the same object.
        if (!EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
    }

    public void destroyEventBus(Activity activity) {
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    @Subscribe
    public void baseEventBus(int a) {

    }


    protected FrameLayout root;
    /**
     * Each overlay is inflated once, then reused, and added on top of root's children.
     */
    protected View loadingView, emptyView, errorView;


    @Override
    public void startRefresh() {

    }

    @Override
    public void endRefresh() {

    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean isWindow) {
        // root is looked up once and cached; after that, the id-taking overloads no longer change
        // which container is used.
        if (root == null) {
            root = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_small, null);
        }
        // The no-op listener makes the cover consume taps; when isWindow is false the cover is
        // GONE, so views underneath stay clickable.
        loadingView.findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        loadingView.findViewById(R.id.cover).setVisibility(isWindow ? View.VISIBLE : View.GONE);
        // Removing first avoids adding a view that already has a parent and moves the overlay to
        // the top; removing a view that is not a child does nothing.
        root.removeView(loadingView);
        root.addView(loadingView);
    }


    /**
     * Shares loadingView with showLoading(boolean), so whichever overload inflates first decides
     * whether page_loading or layout_loading_small is used.
     */
    public void showLoading(int id) {
        if (root == null) {
            root = (FrameLayout) getWindow().getDecorView().findViewById(id);
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.page_loading, null);
        }
        root.removeView(loadingView);
        root.addView(loadingView);
    }

    public void showContentView() {
        hideLoading();
        hideEmptyView();
        hideErrowView();
    }

    @Override
    public void hideLoading() {
        if (root != null) {
            root.removeView(loadingView);
        }
    }

    @Override
    public boolean isLoading() {
        if (root == null) {
            return false;
        }
        // indexOfChild returns -1 when the loading view is not currently attached to root.
        if (-1 != root.indexOfChild(loadingView)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showEmptyView() {
        if (root == null) {
            root = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (emptyView == null) {
            // The layout and click target are looked up by name at runtime through ResouceConfig,
            // so names missing from that package resolve to id 0.
            emptyView = LayoutInflater.from(this).inflate(
                    getResources().getIdentifier(ResouceConfig.layoutEmptyName, "layout", ResouceConfig.packEmptykName), null);
            // The retry target reruns reLoadData.
            emptyView.findViewById(getResources().getIdentifier(ResouceConfig.emptyId, "id", ResouceConfig.packEmptykName)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reLoadData();
                        }
                    });
        }
        root.removeView(emptyView);
        root.addView(emptyView);
    }

    public void showEmptyView(int id) {
        if (root == null) {
            root = (FrameLayout) getWindow().getDecorView().findViewById(id);
        }
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(
                    getResources().getIdentifier(ResouceConfig.layoutEmptyName, "layout", ResouceConfig.packEmptykName), null);
            emptyView.findViewById(getResources().getIdentifier(ResouceConfig.emptyId, "id", ResouceConfig.packEmptykName)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reLoadData();
                        }
                    });
        }
        root.removeView(emptyView);
        root.addView(emptyView);
    }

    @Override
    public void showErrorView() {
        if (root == null) {
            root = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(this).inflate(
                    getResources().getIdentifier(ResouceConfig.layoutErrorName, "layout", ResouceConfig.packErrorName), null);
            errorView.findViewById(getResources().getIdentifier(ResouceConfig.errorId, "id", ResouceConfig.packErrorName)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reLoadData();
                        }
                    });
        }
        root.removeView(errorView);
        root.addView(errorView);
    }

    @Override
    public void showErrowWithTitle(String title) {
        if (root == null) {
            root = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        }
        int titleId = getResources().getIdentifier(ResouceConfig.title_Id, "id", ResouceConfig.packErrorName);
        if (errorView == null || errorView.findViewById(titleId) == null) {
            root.removeView(errorView);
            errorView = LayoutInflater.from(this).inflate(
                    getResources().getIdentifier(ResouceConfig.layoutErrorTitleName, "layout", ResouceConfig.packErrorName), null);
            errorView.findViewById(getResources().getIdentifier(ResouceConfig.errorId, "id", ResouceConfig.packErrorName)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reLoadData();
                        }
                    });
            View view = errorView.findViewById(getResources().getIdentifier(ResouceConfig.back_Id, "id", ResouceConfig.packErrorName));
            // Unlike the retry target, this back view finishes the screen.
            view.setOnClickListener(v -> finish());
        }
        TextView titleTv = errorView.findViewById(titleId);
        titleTv.setText(title);
        root.removeView(errorView);
        root.addView(errorView);
    }

    /**
     * Reruns only initData, which removes the overlays, and initView; initTitle, dealCommon and
     * initCreate are not repeated.
     */
    public void reLoadData() {
        initData();
        initView();
    }

    public void showErrorView(int id) {
        if (root == null) {
            root = (FrameLayout) getWindow().getDecorView().findViewById(id);
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(this).inflate(
                    getResources().getIdentifier(ResouceConfig.layoutErrorName, "layout", ResouceConfig.packErrorName), null);
            errorView.findViewById(getResources().getIdentifier(ResouceConfig.errorId, "id", ResouceConfig.packErrorName)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reLoadData();
                        }
                    });
        }
        root.removeView(errorView);
        root.addView(errorView);
    }

    private void hideEmptyView() {
        if (root != null) {
            root.removeView(emptyView);
        }
    }

    private void hideErrowView() {
        if (root != null) {
            root.removeView(errorView);
        }
    }

    /**
     * 透明的状态栏
     */
    public void setTransparentBar() {
        // Net effect: the translucent flag ends up cleared, content is laid out under the status
        // bar, and the bar itself is drawn fully transparent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The return value of dealAtThisPage becomes the result of onKeyDown, so returning true
     * consumes the back key.
     */
    public interface OnKeyBackDownDeal {

        boolean dealAtThisPage();
    }

    @Override
    public HasActivityInjector getActivityInjector() {
        return DaggerDelegate.getInstance(getApplication());
    }

    public void setOnKeyBackDownDeal(OnKeyBackDownDeal onKeyBackDownDeal) {
        this.onKeyBackDownDeal = onKeyBackDownDeal;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed to the handler; every other key keeps the default behaviour.
        if (onKeyBackDownDeal != null && keyCode == KeyEvent.KEYCODE_BACK) {
            return onKeyBackDownDeal.dealAtThisPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void killAll() {
        // Finishes every activity tracked by AppManager before the process itself is ended.
        AppManager.getAppManager().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    /**
     *  显示输入法
     */
    protected void showSoftInput(EditText et){
        // The view is made focusable and focused before the input method is asked to show for it.
        et.setFocusable(true);
        et.requestFocus();
        et.setFocusableInTouchMode(true);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(et,0);
        }
    }

    /**
     * 显示请求等待框
     **/
    public void showLoadingDialog() {
        // Returns early on a finishing activity so no dialog is attached to a window that is going
        // away.
        if (isFinishing()) {
            return;
        }

        // The first call builds the dialog through DialogHelper; later calls reuse it and only
        // show it again when it is hidden. Cancelling it finishes the activity.
        if (dialog == null) {
            dialog = DialogHelper.showLoadingDialog(mContext);
            dialog.setOnCancelListener(new DialogCancelListener(this));
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showLoadingDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = DialogHelper.showLoadingDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(new DialogCancelListener(this));
            // Back key releases are sent to the OnBackPressedDispatcher and reported as handled;
            // this listener is only installed when this overload creates the dialog.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getOnBackPressedDispatcher().onBackPressed();
                    return true;
                }
                return false;
            });
        } else if (!dialog.isShowing()) {
            // An existing dialog has only its cancelable flag updated; it keeps whatever listeners
            // it was created with.
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    public void showLoadingDialog(String message) {
        // Posted to the UI thread so it can be called from background threads; the message only
        // takes effect when the dialog is first created here.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (dialog == null) {
                    dialog = DialogHelper.showLoadingDialog(mContext, message);
                    dialog.setOnCancelListener(new DialogCancelListener(BaseActivity.this));
                } else if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void hideLoadingDialog() {
        // Runs on the UI thread; on a destroyed or finishing activity it tries to dismiss directly
        // and logs any failure, otherwise it dismisses only a showing dialog.
        ThreadUtils.runOnUiThread(() -> {
            try {
                if (isDestroyed() || isFinishing()) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception ex) {
                        LogUtil.e(TAG, "Error dismissing dialog: " + ex.getMessage());
                    }
                    return;
                }
                if (dialog!= null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error dismissing dialog: " + e.getMessage());
            }
        });
    }

    /**
     * Static and holding only a weak reference, so the dialog's listener does not keep the
     * activity alive; cancelling the dialog finishes that activity.
     */
    private static class DialogCancelListener implements DialogInterface.OnCancelListener {

        private final WeakReference<BaseActivity> fragmentWeakReference;

        public DialogCancelListener(BaseActivity fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            fragmentWeakReference.get().finish();
        }
    }

    /**
     * 对存在自动填充问题的设备禁用自动填充功能
     */
    private void disableAutofillForHuaweiDevices() {
        // Autofill only exists from API 26, so older versions skip this step; the flag on the
        // decor view applies to the whole view tree, and failures are only logged.
        try {
            if (isAutofillProblematicDevice()) {
                // 禁用autofill功能，API 26+才有内置 autofill 功能和api
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                    LogUtil.d(TAG, "问题设备已禁用自动填充功能: " + Build.MANUFACTURER + " " + Build.MODEL);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "禁用自动填充失败: " + e.getMessage());
        }
    }

    /**
     * 检测是否为存在自动填充问题的设备
     */
    private boolean isAutofillProblematicDevice() {
        // Lower-cased manufacturer and brand are matched against one list and hardware against
        // another, so any substring hit in either group returns true.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND.toLowerCase();
        String hardware = Build.HARDWARE.toLowerCase();
        
        // 华为设备检测（包括华为和荣耀）
        boolean isHuaweiDevice = manufacturer.contains("huawei") || 
                                manufacturer.contains("honor") ||
                                brand.contains("huawei") ||
                                brand.contains("honor");
        
        // 高通平台检测
        boolean isQualcommPlatform = hardware.contains("qcom") || 
                                   hardware.contains("qualcomm") ||
                                   hardware.contains("bengal");
        
        if (isHuaweiDevice) {
            LogUtil.d(TAG, "检测到华为设备，存在自动填充 SecurityException 风险");
        }
        
        if (isQualcommPlatform) {
            LogUtil.d(TAG, "检测到高通设备，存在自动填充 NullPointerException 风险");
        }
        
        return isHuaweiDevice || isQualcommPlatform;
    }
}
