/*
 * Keeps one process-wide view of whether a Wi-Fi and a cellular network are available and passes
 * changes on to registered listeners. Callers first run initializeNetworkComponents with a
 * Context, then add listeners per type (1 cellular, 2 Wi-Fi). While that type is not up and no
 * system request exists yet, adding a listener registers one system network request. A listener
 * added while the type is already up gets the stored network at once. The inner system callbacks
 * update the shared flags and current Network fields, then call notifyCallbacks, which loops over
 * that type's listener list. cleanupNetworkResources unregisters both system requests and resets
 * all state, so initialization must run again before new listeners take effect.
 */
package com.valtavo.netbridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.os.Build;

import com.tang.utils.utils.log.LogUtil;
import com.tang.utils.utils.network.WifiNetworkPriorityManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class NetMonitor {

    private static final String TAG = "NetMonitor";
    //wifi网络链接
    private boolean isWifiConnected = false;
    //蜂窝网络连接
    private boolean isCellularConnected = false;
    //网络管理器
    private ConnectivityManager connectivityManager = null;
    //wifi网络请求回调
    private ConnectivityManager.NetworkCallback wifiNetworkCallback = null;
    //蜂窝网络请求回调
    private ConnectivityManager.NetworkCallback cellularNetworkCallback = null;
    //wifi请求回调列表
    private List<NetRequestCallback> wifiRequestCallbacks = null;
    //蜂窝网络请求回调列表
    private List<NetRequestCallback> cellularRequestCallbacks = null;
    //wifi网络
    private Network currentWifiNetwork = null;
    //蜂窝网络
    private Network currentCellularNetwork = null;

    //获取默认路由的IPv4网关地址
    private String getIp(Network network){
        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
        if (linkProperties != null) {
            for (RouteInfo routeInfo : linkProperties.getRoutes()) {
                String destination = routeInfo.getDestination().toString();

                // 判断是否为默认路由
                if (destination.equals("0.0.0.0/0")) {
                    // 使用正则表达式判断是否为IPv4地址
                    if(routeInfo.getGateway() != null){
                        // The pattern checks shape only: four groups of one to three digits
                        // separated by dots.
                        String ipAddressPattern = "\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b";
                        if (routeInfo.getGateway().getHostAddress().matches(ipAddressPattern)) {
                            // 找到默认路由，并输出网关地址
                            return routeInfo != null && routeInfo.getGateway() != null?routeInfo.getGateway().getHostAddress():null;
                        }
                    }
                }
            }
        }
        return null;
    }

    //获取wifi网络
    public Network getWifiNetwork(){
        // Holds whatever the last Wi-Fi onAvailable stored, which may be the network bound by
        // WifiNetworkPriorityManager rather than the one the request delivered. It is null before
        // any Wi-Fi callback, after a loss and after cleanup.
        return currentWifiNetwork;
    }

    public void cleanupNetworkResources() {
        // Callbacks are unregistered before connectivityManager is cleared because
        // unregisterNetworkCallback only logs a warning and skips the system call when the manager
        // is null.
        LogUtil.i(TAG, "Cleaning up network resources");

        // 注销蜂窝网络回调
        unregisterNetworkCallback(cellularNetworkCallback);
        // Clearing the reference lets a later add call create and register a fresh request instead
        // of finding an existing one.
        cellularNetworkCallback = null;

        // 注销当前注册的网络回调
        unregisterNetworkCallback(wifiNetworkCallback);
        wifiNetworkCallback = null;

        // 清空请求回调列表
        if (cellularRequestCallbacks != null) {
            cellularRequestCallbacks.clear();
            cellularRequestCallbacks = null;
        }

        if (wifiRequestCallbacks !=null ){
            wifiRequestCallbacks.clear();
            wifiRequestCallbacks =null;
        }


        // 重置网络管理器和状态标志
        connectivityManager = null;
        // The flags must be reset: with a flag left true, the next add call would answer the
        // listener with onLost and a null network instead of registering a system request.
        isCellularConnected = false;
        isWifiConnected = false;
        currentCellularNetwork = null;
        currentWifiNetwork = null;
    }

    private NetMonitor() {
    }

    private static volatile NetMonitor netMonitor;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the class lock
     * mean only one instance is created even when threads race on the first call.
     */
    public static NetMonitor getInstance() {
        if (netMonitor == null) {
            synchronized (NetMonitor.class) {
                if (netMonitor == null) {
                    netMonitor = new NetMonitor();
                }
            }
        }
        return netMonitor;
    }

    /**
     * Must run before any add call, since both add paths return early while connectivityManager or
     * the lists are null. Each call installs new empty lists, so listeners added earlier are
     * dropped; the log line reports their counts before that replacement.
     */
    public void initializeNetworkComponents(Context context) {
        LogUtil.i(TAG, "Initializing network components, wifi callbacks: " + 
                (wifiRequestCallbacks != null ? wifiRequestCallbacks.size() : 0) + 
                ", cellular callbacks: " + 
                (cellularRequestCallbacks != null ? cellularRequestCallbacks.size() : 0));
                
        //初始化请求回调列表
        wifiRequestCallbacks = new CopyOnWriteArrayList<>();
        cellularRequestCallbacks = new CopyOnWriteArrayList<>();
        connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // networkType: 1 = 蜂窝网络, 2 = wifi; status: 1 = 可用, 2 = 丢失
    private void notifyCallbacks(int networkType, int status, Network network) {
        // Picks the list by type (1 cellular, 2 Wi-Fi). Any other type, or a list cleared by
        // cleanup, leaves it null and nothing is sent. Status values other than 1 and 2 are
        // skipped. Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may remove
        // itself inside onAvailable or onLost without disturbing the loop.
        List<NetRequestCallback> callbacks = null;
        if (networkType == 1){
            callbacks = cellularRequestCallbacks;
        }else if (networkType == 2){
            callbacks = wifiRequestCallbacks;
        }
        if (callbacks == null) {
            return;
        }
        for (NetRequestCallback callback : callbacks) {
            if (callback == null) {
                continue;
            } else if (status == 1) {
                LogUtil.i(TAG, "Notifying callback: networkType=" + networkType + ", status=available, network=" + network);
                callback.onAvailable(networkType, network);
            } else if (status == 2) {
                LogUtil.i(TAG, "Notifying callback: networkType=" + networkType + ", status=lost, network=" + network);
                callback.onLost(networkType, network);
            } else {
                continue;
            }
        }
    }

    //1.添加请求回调
    public void addNetworkTypeRequestCallback(int networkType, NetRequestCallback callback) {
        LogUtil.d(TAG, "Adding network type request callback, type: " + (networkType == 1 ? "CELLULAR" : "WIFI"));
        // Type 1 goes to the cellular path and type 2 to the Wi-Fi path; any other value registers
        // nothing.
        if (networkType == 1) {
            addSimRequestCallback(callback);
        } else if (networkType == 2) {
            addWifiRequestCallback(callback);
        }
    }

    //2.删除请求回调
    //移除监听
    public void removeNetworkTypeRequestCallback(int networkType, NetRequestCallback callback) {
        LogUtil.i(TAG, "Removing network type request callback, type: " + (networkType == 1 ? "CELLULAR" : "WIFI"));
        // Only the listener list shrinks; the system network request stays registered even when
        // the list becomes empty, until cleanupNetworkResources unregisters it. Removing a
        // listener that is not present changes nothing.
        if (networkType == 1) {
            if (cellularRequestCallbacks != null) {
                cellularRequestCallbacks.remove(callback);
                LogUtil.d(TAG, "Removed cellular callback, remaining callbacks: " + cellularRequestCallbacks.size());
            }
        } else if (networkType == 2) {
            if (wifiRequestCallbacks != null) {
                wifiRequestCallbacks.remove(callback);
                LogUtil.d(TAG, "Removed wifi callback, remaining callbacks: " + wifiRequestCallbacks.size());
            }
        }
    }

    private void addWifiRequestCallback(NetRequestCallback callback) {
        LogUtil.d(TAG, "Adding wifi request callback, isWifiConnected: " + isWifiConnected + ", current network: " + currentWifiNetwork);
        //应用启动
        if (connectivityManager == null || wifiRequestCallbacks == null) {
            // Reached when initialize has not run or cleanup has cleared state; the listener is
            // not stored and no request is made.
            return;
        }
        // contains is captured before adding, so a listener registered twice is neither duplicated
        // nor sent the current state again. Example: while Wi-Fi is up, a new listener at once
        // gets onAvailable(2, currentWifiNetwork); adding the same one again skips that and falls
        // to the else branch, which only logs because the system callback already exists.
        boolean contains = wifiRequestCallbacks.contains(callback);
        if (!contains && callback != null) {
            wifiRequestCallbacks.add(callback);
        }
        //如果已连接wifi 则请求并立即返回网络信息
        if (isWifiConnected && !contains) {
            //回调监听
            if (callback != null) {
                if (currentWifiNetwork == null){
                    callback.onLost(2,null);
                }else {
                    callback.onAvailable(2, currentWifiNetwork);
                }
            }
        }else {
            // When Wi-Fi is not up, the one system request is created only once; later listeners
            // wait for notifyCallbacks to deliver onAvailable.
            if (wifiNetworkCallback == null) {
                LogUtil.i(TAG, "Creating new wifi network callback and requesting network");
                NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
                wifiNetworkCallback =   new WifiNetworkCallback();
                connectivityManager.requestNetwork(request, wifiNetworkCallback);
            } else {
                LogUtil.d(TAG, "Wifi network callback already exists");
            }
        }
    }

    private void addSimRequestCallback(NetRequestCallback callback) {
        LogUtil.d(TAG, "Adding cellular request callback, isCellularConnected: " + isCellularConnected + ", current network: " + currentCellularNetwork);
        //应用启动
        if (connectivityManager == null || cellularRequestCallbacks == null) {
            return;
        }
        // Mirrors addWifiRequestCallback with type 1 and the cellular fields, including its
        // duplicate and already-connected rules.
        boolean contains = cellularRequestCallbacks.contains(callback);
        if (!contains && callback != null) {
            cellularRequestCallbacks.add(callback);
        }
        //如果已连接蜂窝网络 则请求并立即返回网络信息
        if (isCellularConnected && !contains) {
            //回调监听
            if (callback != null) {
                if(currentCellularNetwork ==null){
                    callback.onLost(1, null);
                }else {
                    callback.onAvailable(1, currentCellularNetwork);
                }
            }
        }
        else {
            if (cellularNetworkCallback == null) {
                LogUtil.i(TAG, "Creating new cellular network callback and requesting network");
                // Unlike the Wi-Fi request, this one also requires NET_CAPABILITY_INTERNET besides
                // the cellular transport.
                NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
                cellularNetworkCallback =  new CellularNetworkCallback();
                connectivityManager.requestNetwork(request, cellularNetworkCallback);
            } else {
                LogUtil.d(TAG, "Cellular network callback already exists");
            }
        }
    }

    //3.删除网络请求回调
    private void unregisterNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
        LogUtil.d(TAG, "Unregistering network callback: " + networkCallback);
        // The system call is made only when both the callback and the manager are present.
        if (networkCallback != null && connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            LogUtil.i(TAG, "Successfully unregistered network callback");
        } else {
            LogUtil.w(TAG, "Cannot unregister callback: callback=" + networkCallback + ", SDK=" + Build.VERSION.SDK_INT + ", connectivityManager=" + connectivityManager);
        }
    }

    /**
     * System callback for the Wi-Fi request. It writes currentWifiNetwork and isWifiConnected,
     * which the add methods read, and then notifies the Wi-Fi listeners.
     */
    public class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            //优先使用WifiNetworkPriorityManager绑定的网络
            if (WifiNetworkPriorityManager.Companion.getBindNetwork() !=null){
                // When WifiNetworkPriorityManager reports a bound network, that one is stored and
                // announced instead of the network this request delivered.
                currentWifiNetwork = WifiNetworkPriorityManager.Companion.getBindNetwork();
            }else {
                currentWifiNetwork = network;
            }
            LogUtil.i(TAG, "VPN绑定的wifi为：" + "currentWifiNetwork:" +currentWifiNetwork  + "  ip:" +getIp(currentWifiNetwork));
            // The flag is set before notifying, so a listener added from inside onAvailable takes
            // the immediate-reply path rather than waiting for an event.
            isWifiConnected = true;
            notifyCallbacks(2, 1, currentWifiNetwork);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            currentWifiNetwork = null;

            isWifiConnected = false;
            LogUtil.i(TAG, "WiFi network lost: " + network);
            // Listeners get the lost network supplied by the system, which can differ from the
            // stored one when a bound network was used.
            notifyCallbacks(2, 2, network);
        }
    }

    public class CellularNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // The delivered network is stored directly; no bound-network override applies to
            // cellular.
            currentCellularNetwork = network;
            isCellularConnected = true;
            LogUtil.i(TAG, "Cellular network available: " + network);
            notifyCallbacks(1, 1, currentCellularNetwork);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            currentCellularNetwork = null;

            isCellularConnected = false;
            LogUtil.i(TAG, "Cellular network lost: " + network);
            notifyCallbacks(1, 2, network);
        }
    }

    /**
     * Null until the cellular request reports a network, after a loss, and after cleanup.
     */
    public Network getCellularNetwork(){
        return currentCellularNetwork;
    }

    //网络状态监听
    public interface NetRequestCallback {
        /**
         * networkType is 1 for cellular and 2 for Wi-Fi. network can be null when a listener is
         * added while the type is flagged up but no network is stored.
         */
        void onAvailable(int networkType, Network network);
        void onLost(int networkType,Network network);
    }
}
