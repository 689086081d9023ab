/*
 * Runs a VpnService that sends all IPv4 traffic and global IPv6 traffic into a TUN interface,
 * which a native library loaded at class initialization then drives. Start and stop requests
 * arrive as intents, through startService or the control broadcast. They are queued one by one on
 * a HandlerThread, whose CommandHandler builds or tears down the tunnel. Starting first
 * establishes the file descriptor, then starts the native context and a tunnel thread that blocks
 * in jni_run; stopping reverses that order. NetMonitor callbacks keep the cellular and WiFi
 * networks current, bindSocket chooses between them by destination, and losing either network
 * stops the service. The static flags isStart, isLive and isInitError expose coarse state to other
 * classes.
 */
package com.valtavo.netbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;
import com.tang.utils.utils.log.LogUtil;
import com.tang.utils.utils.network.CameraIp;
import com.tang.utils.utils.network.WifiNetworkPriorityManager;

import java.io.IOException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * VPN服务
 */
public class NetBridgeService extends VpnService {

    private static final String TAG = "NetBridgeService";

    /**
     * Paired with prefix length 0 in getFileDescriptor, this route captures all IPv4 traffic.
     */
    private static final String mBaseRoute = "0.0.0.0";

    /**
     * The only DNS server pushed to the tunnel interface.
     */
    private static final String mBaseDns = "114.114.114.114";

    /**
     * Intent extra key holding a Status value; CommandHandler drops intents that lack it.
     */
    private static final String COMMAND = "Command";

    /**
     * Boolean extra for stop commands: true, which is also the default when absent, ends the
     * service; false only tears down the tunnel.
     */
    private static final String CLOSE_SERVICE = "CloseService";

    /**
     * Broadcast action that toggles the tunnel: stop if it is running, start otherwise.
     */
    private static final String ACTION_NET_BRIDGE_CONTROL = "action_netbridge_control";

    /**
     * Broadcast action that makes the service reply with ACTION_NET_BRIDGE_STATE_CHANGED, carrying
     * isThreadAlive.
     */
    public static final String ACTION_REQUEST_NET_BRIDGE_STATE = "action_request_netbridge_state";

    public static final String ACTION_NET_BRIDGE_STATE_CHANGED = "action_netbridge_state_changed";

    public static final String EXTRA_NET_BRIDGE_STATE = "extra_netbridge_state";

    /**
     * Serializes jni_done with the reset of jni_context to 0.
     */
    private static final Object jniLock = new Object();

    private Looper mLooper = null;

    private CommandHandler commandHandler = null;

    /**
     * Set by the static start and stop helpers once the intent is sent; it does not confirm that
     * the tunnel is up.
     */
    public static boolean isStart = false;

    /**
     * True from a successful onCreate until onDestroy or a stop command.
     */
    public static boolean isLive = false;

    /**
     * Set by the static initializer when the native library fails to load; onCreate and
     * startNetBridgeService both refuse to proceed while it is true.
     */
    public static boolean isInitError = false;

    /**
     * TUN interface from Builder.establish; null while the tunnel is down.
     */
    private ParcelFileDescriptor fileDescriptor = null;

    /**
     * Native handle from jni_init; 0 means none, and start, stop, clear and done are skipped while
     * it is 0.
     */
    private long jni_context = 0;

    /**
     * Thread running jniRun; jniRun clears it when the native loop returns, and isThreadAlive
     * reads it to report tunnel state.
     */
    private Thread tunnelThread = null;

    /**
     * Cellular network recorded by NetRequestCallback and cleared when it is lost.
     */
    private Network simNetwork = null;

    /**
     * Seeded by initializeWifiNetwork, then kept current by NetRequestCallback.
     */
    private Network wifiNetwork = null;

    // 网络状态监听器
    private final NetMonitor.NetRequestCallback netCallback = new NetRequestCallback();

    // 广播接收器，接受并处理网络桥接的状态
    private final BroadcastReceiver broadcastReceiver = new VpnBroadcastReceiver();

    /**
     * Guards against unregistering twice, which would throw IllegalArgumentException.
     */
    private boolean isReceiverRegistered = false;

    public NetBridgeService() {
    }

    static {
        // Loading happens once per class load, using an application context fetched by reflection.
        // Any Throwable is caught and recorded in isInitError instead of crashing class
        // initialization.
        try {
            ReLinker.loadLibrary(getContext(), "netguard");
            Log.d(TAG, "libnetguard.so 加载成功");
            isInitError = false;
        } catch (Throwable e) {
            Log.e(TAG, "ReLinker 库加载失败", e);
            isInitError = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without the native library the service stays created but idle: no command handler is
        // built, so onStartCommand ignores every intent.
        if (isInitError) {
            LogUtil.e(TAG, "Native 库加载失败，无法启动 NetBridgeService");
            return;
        }

        isLive = true;

        EventBus.getDefault().post(new VpnEvent(true));

        LogUtil.d(TAG, "NetBridgeService LifeCycle：onCreate");

        // 初始化Wifi
        initializeWifiNetwork();

        // 初始化网络组件
        NetMonitor.getInstance().initializeNetworkComponents(this);

        // 注册双网（1：蜂窝网，2：WiFi）
        NetMonitor.getInstance().addNetworkTypeRequestCallback(1, netCallback);
        // Types 1 and 2 map to the cellular and WiFi branches of NetRequestCallback.
        NetMonitor.getInstance().addNetworkTypeRequestCallback(2, netCallback);

        // 注册监听
        registerReceiver();

        // Releases any context still held before a new one is created; on a fresh instance
        // jni_context is 0, so this step is skipped.
        if (jni_context != 0) {
            jni_stop(jni_context);
            synchronized (jniLock) {
                jni_done(jni_context);
                jni_context = 0;
            }
        }

        // 初始化 JNI 上下文
        jni_context = jni_init(Build.VERSION.SDK_INT);

        // 启动线程
        HandlerThread mHandlerThread = new HandlerThread("NetBridgeEventProcess", Process.THREAD_PRIORITY_FOREGROUND);
        // Commands run one at a time on this thread, so start and stop handling never overlap each
        // other.
        mHandlerThread.start();
        mLooper = mHandlerThread.getLooper();
        commandHandler = new CommandHandler(mLooper);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isLive = false;

        // The native loop is stopped and its thread joined before the descriptor is closed, so the
        // descriptor closes only after jni_run has returned.
        closeJni();

        closeVpn();

        sendBroadcast(false);

        stopSelf();

        EventBus.getDefault().post(new VpnEvent(false));

        LogUtil.d(TAG, "NetBridgeService LifeCycle：onDestroy");

        unregisterReceiver();

        if (null != commandHandler) {
            commandHandler.removeCallbacksAndMessages(null);
        }

        if (null != mLooper) {
            mLooper.quit();
        }

        // Freed under jniLock and zeroed, so a later check finds no context to free.
        synchronized (jniLock) {
            if (jni_context != 0) {
                jni_done(jni_context);
                jni_context = 0;
            }
        }

        NetMonitor.getInstance().cleanupNetworkResources();
    }

    @Override
    public void onRevoke() {
        super.onRevoke();
        LogUtil.d(TAG, "NetBridgeService LifeCycle：onRevoke");
        // Revocation becomes a normal stop command with CLOSE_SERVICE true, so it takes the same
        // handler path as any other stop.
        stopNetBridgeService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "NetBridgeService LifeCycle：onStartCommand");

        if (intent != null) {
            if (null != commandHandler) {
                // The intent is queued on the command thread; while the handler is null, as after
                // a failed onCreate, the intent is ignored.
                commandHandler.send(intent);
            }
        }

        // START_STICKY lets the system recreate the service after it is killed. The null intent of
        // such a restart is skipped above, so the tunnel is not rebuilt automatically.
        return START_STICKY;
    }

    /**
     * 初始化Wifi
     */
    private void initializeWifiNetwork() {
        // Prefers the network bound by WifiNetworkPriorityManager, else the first network whose
        // NetworkInfo type is WiFi; if neither exists, wifiNetwork stays null until a callback
        // arrives.
        if (WifiNetworkPriorityManager.Companion.getBindNetwork() != null) {
            wifiNetwork = WifiNetworkPriorityManager.Companion.getBindNetwork();
        } else {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            for (Network network : manager.getAllNetworks()) {
                NetworkInfo info = manager.getNetworkInfo(network);
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiNetwork = network;
                    break;
                }
            }
        }
    }

    private ParcelFileDescriptor getFileDescriptor() {
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            Builder builder = new Builder();

            builder.setSession("RedtigerVpn").setMtu(jni_get_mtu())
                    // ipv4
                    .addAddress("10.1.10.1", 32)
                    // ipv6
                    .addAddress("fd00:1:fd00:1:fd00:1:fd00:1", 128)
                    .addDnsServer(mBaseDns).addRoute(mBaseRoute, 0)
                    // IPv6 全局单播地址段
                    .addRoute("2000::", 3);

            // establish returns null when VPN consent is missing; a thrown exception is logged and
            // also yields null, which createFileDescriptor treats as failure.
            parcelFileDescriptor = builder.establish();

            if (parcelFileDescriptor != null) {
                LogUtil.d(TAG, "VPN参数配置完成，通道建立成功");
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "build vpn catch an exception: " + e);
        }

        return parcelFileDescriptor;
    }

    /**
     * 关闭 VPN 服务
     */
    public void closeVpn() {
        // Reads the field once, so the null check and close act on the same object; the field is
        // cleared even when close throws.
        ParcelFileDescriptor fd = fileDescriptor;
        LogUtil.d(TAG, "关闭VPN通道，当前线程：" + Thread.currentThread().getName());
        if (fd == null) {
            return;
        }
        try {
            fd.close();
        } catch (IOException e) {
            LogUtil.e(TAG, "closeVpn catch:" + e);
        }
        fileDescriptor = null;
    }

    public boolean createFileDescriptor() {
        // An existing descriptor is reused, so a repeated start command does not build a second
        // interface.
        if (fileDescriptor == null) {
            fileDescriptor = getFileDescriptor();

            if (fileDescriptor == null) {
                LogUtil.e(TAG, "VPN通道创建失败");
                return false;
            }

            LogUtil.d(TAG, "VPN通道创建成功");
        }

        return true;
    }

    public void jniStart() {
        // Native start comes before the thread launch; if a tunnel thread already exists, a second
        // start only calls jni_start again.
        if (jni_context != 0) {
            jni_start(jni_context, 6);
        }

        if (tunnelThread == null) {
            // The thread stays alive as long as jni_run blocks inside jniRun.
            tunnelThread = new Thread(() -> jniRun());
            tunnelThread.start();
        }
    }

    /**
     * 关闭jni上下文，
     */
    public void closeJni() {
        // jni_stop is issued before the join and jni_clear after it, so the context is cleared
        // only once no tunnel thread is running.
        if (jni_context != 0) {
            jni_stop(jni_context);
        }

        Thread thread = tunnelThread;
        if (thread != null) {
            // Re-reads tunnelThread after each join, because jniRun nulls the field when it
            // finishes; an interrupt is logged and the join is retried.
            while (thread != null && thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "join thread error" + e.getMessage());
                }
                thread = tunnelThread;
            }
            tunnelThread = null;
        }

        if (jni_context != 0) {
            jni_clear(jni_context);
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NET_BRIDGE_CONTROL);
        filter.addAction(ACTION_REQUEST_NET_BRIDGE_STATE);
        // On API 33 and above the receiver is registered as not exported; lower levels use the
        // plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        isReceiverRegistered = true;
    }

    private void unregisterReceiver() {
        if (!isReceiverRegistered) {
            return;
        }
        unregisterReceiver(broadcastReceiver);
        isReceiverRegistered = false;
    }

    public class VpnBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (ACTION_NET_BRIDGE_CONTROL.equalsIgnoreCase(action)) {
                // Toggles on the actual tunnel state. A running tunnel gets a stop command that
                // keeps the service alive (CLOSE_SERVICE false); otherwise a start command is
                // queued.
                if (isThreadAlive()) {
                    Intent commandIntent = new Intent(context, NetBridgeService.class);
                    commandIntent.putExtra(COMMAND, Status.stop);
                    commandIntent.putExtra(CLOSE_SERVICE, false);
                    commandHandler.send(commandIntent);
                } else {
                    Intent commandIntent = new Intent(context, NetBridgeService.class);
                    commandIntent.putExtra(COMMAND, Status.start);
                    commandHandler.send(commandIntent);
                }
            } else if (ACTION_REQUEST_NET_BRIDGE_STATE.equalsIgnoreCase(action)) {
                // Replies with the current state through ACTION_NET_BRIDGE_STATE_CHANGED.
                sendBroadcast(isThreadAlive());
            }
        }
    }

    public void logPacket(Packet packet) {
        // 记录数据包日志
        LogUtil.d(TAG, "Received packet: " + packet.toString());
    }

    public boolean isThreadAlive() {
        Thread thread = tunnelThread;
        // Running requires a native context, an open descriptor and a live tunnel thread together;
        // if any is missing, the result is false.
        return jni_context != 0 && fileDescriptor != null && thread != null && thread.isAlive();
    }

    public void jniRun() {
        // Holds the service's monitor for the whole native run, so two jniRun calls cannot
        // overlap.
        synchronized (this) {
            ParcelFileDescriptor fd = fileDescriptor;
            if (fd != null && fd.getFileDescriptor() != null) {
                try {
                    // Validity is re-checked just before the raw fd number goes to native code;
                    // getFd throws IllegalStateException if the descriptor was closed meanwhile,
                    // and that exception is caught below.
                    if (fileDescriptor.getFileDescriptor().valid()) {
                        jni_run(jni_context, fileDescriptor.getFd(), false, 3);
                    } else {
                        LogUtil.e(TAG, "jniRun: 文件描述符已失效");
                    }
                } catch (IllegalStateException e) {
                    LogUtil.e(TAG, "jniRun异常: " + e.getMessage());
                } finally {
                    // tunnelThread is cleared however jni_run ends, which closeJni's join loop and
                    // isThreadAlive rely on.
                    tunnelThread = null;
                }
            } else {
                LogUtil.e(TAG, "jniRun: 文件描述符已关闭或未初始化");
            }
        }
    }

    private int getUidQ(int version, int protocol, String saddr, int sport, String daddr, int dport) {
        return -1;
    }

    /**
     * The value carried in the COMMAND extra; its ordinal becomes Message.what.
     */
    public enum Status {
        start, stop
    }

    // JNI methods
    private native long jni_init(int sdk);

    private native void jni_start(long context, int loglevel);

    private native void jni_stop(long context);

    private native void jni_clear(long context);

    private native int jni_get_mtu();

    private native void jni_done(long context);

    private native void jni_run(long context, int fd, boolean i1, int i2);

    private void nativeError(int error, String message) {

    }

    private void nativeExit(String reason) {

    }

    /**
     * Stop goes through startService, not stopService, so teardown runs on the command thread, and
     * CLOSE_SERVICE true makes the handler call stopSelf afterwards. A failure to send is logged,
     * and isStart is then left unchanged.
     */
    public static void stopNetBridgeService(Context context) {
        Intent intent = new Intent(context, NetBridgeService.class);
        intent.putExtra(COMMAND, Status.stop);
        intent.putExtra(CLOSE_SERVICE, true);
        try {
            context.startService(intent);
            isStart = false;
        } catch (Exception e) {
            LogUtil.e(TAG, "stopNetBridgeService: " + e.getMessage());
        }
    }

    public static void startNetBridgeService(Context context) {
        // Returns silently when the native library failed to load; isStart is set as soon as the
        // intent is sent, without waiting for the tunnel.
        if (isInitError) {
            LogUtil.e(TAG, "Native 库加载失败，无法启动 NetBridgeService");
            return;
        }

        Intent intent = new Intent(context, NetBridgeService.class);
        intent.putExtra(COMMAND, Status.start);
        context.startService(intent);
        isStart = true;
    }

    public void sendBroadcast(boolean state) {
        Intent intent = new Intent(ACTION_NET_BRIDGE_STATE_CHANGED);
        intent.putExtra(EXTRA_NET_BRIDGE_STATE, state);
        sendBroadcast(intent);
    }

    public final class CommandHandler extends Handler {
        private final String TAG = CommandHandler.class.getSimpleName();

        public CommandHandler(Looper looper) {
            super(looper);
        }

        public void send(Intent intent) {
            // Intents without a Status extra are dropped; the whole intent travels as msg.obj, so
            // the CLOSE_SERVICE flag reaches the handler.
            final Status message = (Status) intent.getSerializableExtra(COMMAND);
            if (message == null) {
                return;
            }
            final Message msg = obtainMessage();
            msg.obj = intent;
            msg.what = message.ordinal();
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            handleNetBridgeCommand((Intent) msg.obj);
        }

        private void handleNetBridgeCommand(Intent intent) {
            final Status command = (Status) intent.getSerializableExtra(COMMAND);
            if (command == null) return;

            switch (command) {
                case start:
                    createVpn();
                    break;
                case stop:
                    // A missing CLOSE_SERVICE extra defaults to true, so a plain stop intent also
                    // ends the service.
                    close(intent.getBooleanExtra(CLOSE_SERVICE, true));
                    break;
                default:
                    LogUtil.e(TAG, "handleNetBridgeCommand: 未知的命令");
                    break;
            }
        }

        private void createVpn() {
            LogUtil.d(TAG, "createVpn: 开始创建VPN");
            // Native start happens only once a descriptor exists; on failure no broadcast is sent.
            if (createFileDescriptor()) {
                jniStart();
                sendBroadcast(true);
                LogUtil.d(TAG, "createVpn: VPN创建完成并启动成功");
            } else {
                LogUtil.e(TAG, "createVpn: VPN创建失败，文件描述符创建失败");
            }
        }

        private void close(boolean stopService) {
            LogUtil.d(TAG, "close: 开始关闭VPN服务");
            try {
                // Same order as onDestroy: stop native code and join the thread, close the
                // descriptor, then report false. isLive drops even when the service keeps running,
                // as after a broadcast toggle.
                closeJni();
                LogUtil.d(TAG, "close: JNI关闭完成");
                closeVpn();
                LogUtil.d(TAG, "close: VPN通道关闭完成");
                sendBroadcast(false);
                if (stopService) {
                    LogUtil.d(TAG, "close: 正在停止服务");
                    stopSelf();
                }
                isLive = false;
                EventBus.getDefault().post(new VpnEvent(false));
                LogUtil.d(TAG, "close: VPN服务关闭完成");
            } catch (Exception e) {
                LogUtil.e(TAG, "close: VPN关闭过程出现异常: " + e.getMessage());
            }
        }
    }

    public class NetRequestCallback implements NetMonitor.NetRequestCallback {

        @Override
        public void onAvailable(int transportType, Network network) {
            // Keeps the latest network for each transport, which bindSocket reads when choosing
            // where a socket goes.
            if (transportType == 1) {
                LogUtil.i(TAG, "可用的蜂窝网");
                simNetwork = network;
            } else if (transportType == 2) {
                LogUtil.i(TAG, "WiFi网可用");
                wifiNetwork = network;
            }
        }

        @Override
        public void onLost(int transportType, Network network) {
            // Clears the matching field; after either branch, any lost network also stops the
            // whole service with CLOSE_SERVICE true.
            if (transportType == 1) {
                LogUtil.w(TAG, "蜂窝网丢失, network: " + network);
                simNetwork = null;
            } else if (transportType == 2) {
                LogUtil.w(TAG, "wifi网丢失, network: " + network);
                wifiNetwork = null;
            }

            // 停止vpn
            stopNetBridgeService(NetBridgeService.this);
        }
    }

    /**
     * Runs from the static initializer before any service instance exists, so the application is
     * reached through ActivityThread.currentApplication by reflection. Any failure is logged and
     * returns null, which is passed on to ReLinker.
     */
    private static Context getContext() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            return (Context) method.invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "获取Context失败", e);
            return null;
        }
    }

    /**
     * 绑定Socket到网络
     * @param socket    Socket套接字
     * @param dest      目标地址
     */
    private boolean bindSocket(int socket, String dest) {
        // 绑定到网络
        final Network network = CameraIp.Companion.checkIP(dest) ? wifiNetwork : simNetwork;
        // 如果网络为空，返回false
        if (network == null) {
            // Destinations accepted by CameraIp.checkIP go over WiFi and all others over cellular;
            // if the chosen network is unknown, the socket is left unbound and false is returned.
            LogUtil.w(TAG, "bind socket failed,network = null");
            return false;
        }
        try {
            // Exceptions from binding are logged and reported as false, just like a null network.
            return SocketUtils.bindSocketNet(socket, network);
        } catch (Exception e) {
            LogUtil.e(TAG, "bind socket error: " + e.getLocalizedMessage());
        }
        // 返回false
        return false;
    }

    /**
     * 获取指定网络的默认网关地址
     *
     * 该方法通过连接管理器获取指定网络的链路属性，并遍历路由表，查找匹配的路由条目
     * 如果找到匹配的路由条目并获取到网关地址，则返回网关地址的主机地址字符串
     * 如果链路属性或相关对象为 null，则返回 null
     *
     * @param network 需要查询的网络对象
     * @return 返回网络的默认网关地址，如果无法获取则返回 null
     */
    private String getIp(Network network) {
        // 获取网络的链路属性
        LinkProperties lProp = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getLinkProperties(network);
        RouteInfo route = null;
        String ip;

        // 检查链路属性是否为空，并遍历路由表
        if (lProp != null) {
            for (RouteInfo r : lProp.getRoutes()) {
                // 匹配默认路由条目（目的地为 0.0.0.0/0）且网关地址为 IPv4 地址
                if (r.getDestination().toString().equals("0.0.0.0/0") && r.getGateway() != null && r.getGateway().getHostAddress().matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")) {
                    route = r;
                    break;
                }
            }
            // 如果找到匹配的路由条目且网关地址不为空，则赋值给 ip
            ip = (route != null && route.getGateway() != null) ? route.getGateway().getHostAddress() : null;
        } else {
            // 如果链路属性为 null，则返回 null
            ip = null;
        }
        return ip;

    }

}
