/*
 * Finds, connects to and talks with one BLE device through a single shared instance.
 * openBluetoothAdapter turns the adapter on and starts a scan, and the scan callback connects to
 * the first device whose name contains the prefix. The GATT callback then discovers services,
 * caches the write characteristic and enables notifications. send writes raw bytes to the device,
 * and incoming notifications are put back together into frames that go to the communication
 * listener. Scan, connection and buffer state live in mutable fields shared by the callbacks and
 * the public methods, so openBluetoothAdapter must run before send can succeed.
 */
package com.tang.main.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler

import androidx.core.app.ActivityCompat

import com.tang.common.GlobalApplication
import com.tang.utils.utils.log.LogUtil

import java.lang.ref.WeakReference
import java.util.UUID

// ble管理类
class BleManage {
    /**
     * The holder object is initialised on its first access, so getInstance builds exactly one
     * BleManage lazily, using the JVM's class-initialisation locking.
     */
    private object SingletonHolder {
        val instance = BleManage()
    }

    companion object {
        val instance get() = SingletonHolder.instance
    }

    // 是否初始化
    var hasInit = false
    /**
     * Set only in openBluetoothAdapter. Every permission check returns early while this is null or
     * cleared, so nothing connects or sends before initialisation.
     */
    var mContext: WeakReference<Context>? = null

    /**
     * Holds the last newState from onConnectionStateChange. The starting 0 equals
     * BluetoothProfile.STATE_DISCONNECTED, so send treats a fresh instance as not connected.
     */
    private var connectState = 0

    private val ALPICOOL_BLE_NAME = "A1-"                                   // 蓝牙名字前缀
    private val ALPICOOL_BLE_UUID_SERVICE = "00001234-0000-1000-8000-00805f9b34fb"       // 通用主服务
    private val ALPICOOL_BLE_UUID_CHAR_WRITE = "00001235-0000-1000-8000-00805f9b34fb"    // 蓝牙写特征
    private val ALPICOOL_BLE_UUID_CHAR_READ_NOTIFY = "00001236-0000-1000-8000-00805f9b34fb"      // 蓝牙读特征
    /**
     * Replaced by the device address on each STATE_CONNECTED, and it keeps its value after
     * disconnect.
     */
    var connectBluetoothDevices: String? = ""

    var TAG = "BleManage"
    var mBluetoothAdapter: BluetoothAdapter? = null         // 获取普通蓝牙对象
    var mBluetoothLeScanner: BluetoothLeScanner? = null     // 获取低功耗蓝牙对象
    private var mScanning: Boolean = false                  // 是否正在扫描
    private var connectRequested = false                    // 本次扫描是否已发起连接
    private var adapterOnReceiver: BroadcastReceiver? = null  // 等待蓝牙打开后开始扫描
    // 用于延时停止扫描
    private val mHandler = Handler()
    var writeCharacteristic: BluetoothGattCharacteristic? = null    // 写蓝牙对象
    var mGatt: BluetoothGatt? = null    // 当前连接上的设备
    var nowDevice: BluetoothDevice? = null

    var listenerConnect: BleListener? = null
    var listenerCommunication: BleListener? = null
    // 待读取的数组
    var readArrays: ByteArray? = null
    // 已读取到读取数组的长度
    var readNum = 0

    /**
     * Every method has an empty default, so implementers override only what they need. The connect
     * listener gets the scan and connection events, and the communication listener gets complete
     * frames through read.
     */
    interface BleListener {
        fun startScan() {}          // 开始扫描回调

        fun endScan() {}            // 停止扫描回调

        fun connectBleSuccess() {}  // 连接成功的回调

        fun connectBleError() {}    // 连接异常的回调

        fun read(byteArray: ByteArray) {}  // 读取到数据的回调
    }

    // 开启低功耗蓝牙初始化
    fun openBluetoothAdapter(listenerConnect: BleListener) {
        // The listener and hasInit are set before any check, so hasInit stays true even when a
        // missing context, permission or adapter ends the call early.
        this.listenerConnect = listenerConnect
        hasInit = true
        mContext = WeakReference(GlobalApplication.getContext())
        if (mContext?.get() == null) return
        if (ActivityCompat.checkSelfPermission(mContext!!.get()!!, Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null) return

        mBluetoothAdapter?.apply {
            // enable is requested only when the adapter is off; it turns on later, and the scan
            // starts when the adapter reports STATE_ON.
            if (!isEnabled) {
                if (adapterOnReceiver == null) {
                    adapterOnReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) != BluetoothAdapter.STATE_ON) return
                            context.unregisterReceiver(this)
                            adapterOnReceiver = null
                            mBluetoothLeScanner = mBluetoothAdapter?.bluetoothLeScanner
                            startBluetoothDevicesDiscovery()
                        }
                    }
                    mContext!!.get()!!.registerReceiver(adapterOnReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
                }
                enable()
                return
            }
        }
        mBluetoothLeScanner = mBluetoothAdapter?.bluetoothLeScanner
        // With the adapter on, the scanner is fetched and scanning starts at once.
        startBluetoothDevicesDiscovery()
    }

    // 断开连接,清除参数
    fun disconnect() {
        // The GATT link is closed and cleared only when the context and the connect permission are
        // present. The fields below are always cleared, so later callbacks reach no listener and
        // send finds no device to reconnect.
        if (mContext?.get() != null &&
            ActivityCompat.checkSelfPermission(mContext!!.get()!!,Manifest.permission.BLUETOOTH_CONNECT)
            == PackageManager.PERMISSION_GRANTED
        ) {
            mGatt?.disconnect()
            mGatt?.close()
            mGatt = null
        }
        adapterOnReceiver?.let { mContext?.get()?.unregisterReceiver(it) }
        adapterOnReceiver = null
        mHandler.removeCallbacks(mStopScanRunnable)
        stopBluetoothDevicesDiscovery()
        mBluetoothAdapter = null
        mBluetoothLeScanner = null
        listenerConnect = null
        listenerCommunication = null
        nowDevice = null
        writeCharacteristic = null
    }

    // 开始搜索低功耗蓝牙
    private fun startBluetoothDevicesDiscovery() {
        if (!BtUtil.isOpen()) {
            return
        }
        if (!BtUtil.checkBluetoothConnectPermission()) return
        try {
            listenerConnect?.startScan()
            // 检查是否在扫描和是否有扫描实例
            if (!mScanning) {
                mScanning = true
                connectRequested = false
                // 执行扫描命令
                if (mBluetoothLeScanner == null) {
                    LogUtil.d(TAG, "mBluetoothLeScanner == null")
                } else {
                    LogUtil.d(TAG, "开始扫描")
                    mBluetoothLeScanner?.startScan(leScanCallback)
                }

                // 20秒后停止扫描
                mHandler.postDelayed(mStopScanRunnable, 20000)
            } else {
                LogUtil.d(TAG, "重新扫描")
                // Calling this while a scan is running cancels the pending timer and restarts the
                // scan with a new 20-second window.
                mHandler.removeCallbacks(mStopScanRunnable)
                connectRequested = false
                mBluetoothLeScanner?.stopScan(leScanCallback)
                mBluetoothLeScanner?.startScan(leScanCallback)
                mHandler.postDelayed(mStopScanRunnable, 20000)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // 停止扫描
    private fun stopBluetoothDevicesDiscovery() {
        LogUtil.d(TAG, "停止扫描")
        // Both the timer and a name match post this stop. The scanning check makes sure only the
        // first post stops the scan and reports endScan.
        if (null == mBluetoothLeScanner || !mScanning) return
        try {
            if (!BtUtil.checkBluetoothConnectPermission()) return
            LogUtil.i(TAG, "-->-- 停止扫描")
            mScanning = false
            mBluetoothLeScanner?.stopScan(leScanCallback)
            listenerConnect?.endScan()
        } catch (e: Exception) {
        }

    }

    // 发现蓝牙设备时启动的回调
    private val leScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            if (!BtUtil.checkBluetoothConnectPermission()) return
            val device: BluetoothDevice = result.device
                    ?: return
            if (device.bluetoothClass == null) return
            try {
                LogUtil.d(TAG, "-->-- type:${device.type}" +
                        " Class:${device.bluetoothClass} " +
                        "mac:${device.bluetoothClass.deviceClass} " +
                        "address:${device.address} name:${device.name}")
                // Only the first name containing ALPICOOL_BLE_NAME in a scan triggers a connection. The stop is
                // posted through mHandler instead of being called here, connectGatt uses
                // autoConnect false, and nowDevice is kept so send can reconnect later. Any
                // exception thrown in this block is swallowed.
                if (!connectRequested && device.name.contains(ALPICOOL_BLE_NAME)) {
                    connectRequested = true
                    // 停止扫描
                    mHandler.post(mStopScanRunnable)
                    // 连接此设备
                    device.connectGatt(mContext!!.get(), false, gattCallback)
                    nowDevice = device
                }
            } catch (e: Exception) {
            }
        }
    }

    // 停止扫描代码块
    private val mStopScanRunnable = Runnable {
        stopBluetoothDevicesDiscovery()
    }

    // 连接及读写的回调
    val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        // 设备连接状态发生变化。
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (mContext?.get() == null ||
                ActivityCompat.checkSelfPermission(mContext!!.get()!!,Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // The state is stored before the switch, so send sees every change, including states
            // that have no branch here.
            connectState = newState
            when (newState) {
                // 连接断开
                BluetoothProfile.STATE_DISCONNECTED -> {
                    LogUtil.w(TAG, "连接断开")
                    // Reported only to the connect listener, which is null after disconnect.
                    listenerConnect?.connectBleError()
                }
                // 以下为连接成功相关步骤
                BluetoothProfile.STATE_CONNECTED -> {
                    // 发现可用的服务
                    gatt.discoverServices()
                    LogUtil.w(TAG, "连接成功")
                    // discoverServices is requested first, and mGatt is stored in the same step.
                    // send depends on mGatt to find the write characteristic.
                    mGatt = gatt
                    connectBluetoothDevices = mGatt?.device?.address
                    listenerConnect?.connectBleSuccess()
                }
            }
        }

        // 发现新服务。
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (mContext?.get() == null ||
                ActivityCompat.checkSelfPermission(mContext!!.get()!!,Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // When the service or a characteristic is missing, the nulls flow through the calls
            // below. Notifications are enabled on the local side and also by writing
            // ENABLE_NOTIFICATION_VALUE to the 0x2902-prefixed descriptor.
            val service = gatt.getService(UUID.fromString(ALPICOOL_BLE_UUID_SERVICE))
            writeCharacteristic = service?.getCharacteristic(UUID.fromString(ALPICOOL_BLE_UUID_CHAR_WRITE))
            val notifyCharacteristic = service?.getCharacteristic(
                UUID.fromString(ALPICOOL_BLE_UUID_CHAR_READ_NOTIFY))
            gatt.setCharacteristicNotification(notifyCharacteristic, true)
            val descriptor = notifyCharacteristic?.getDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            descriptor?.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
            LogUtil.w(TAG, "发现服务")
        }

        // 写入
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            LogUtil.w(TAG, "onCharacteristicWrite")
        }

        // 读取
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            LogUtil.w(TAG, "onCharacteristicChanged-->${characteristic.uuid}")
            if (ALPICOOL_BLE_UUID_CHAR_READ_NOTIFY == characteristic.uuid.toString()) {
                // A packet that starts with 0xFE 0xFE and has at least 3 bytes begins a new frame.
                // Any partly filled buffer is replaced.
                if (characteristic.value.size > 2 && characteristic.value[0] == 0xFE.toByte() && characteristic.value[1] == 0xFE.toByte()) {
                    // The third byte is read as unsigned. For example, a value of 5 means 5
                    // payload bytes plus the 3 header bytes, so the buffer holds 8 bytes.
                    val length = characteristic.value[2].toInt() and 0xFF
                    // A header packet longer than the whole frame is dropped, and the buffer is
                    // reset. With length 5, a 20-byte packet is rejected because 20 > 8.
                    if (characteristic.value.size > length + 3) {
                        readArrays = null
                        readNum = 0
                        return
                    }
                    readArrays = ByteArray(length + 3)
                    characteristic.value.copyInto(readArrays!!, 0, 0, characteristic.value.size)
                    readNum = characteristic.value.size
                } else if (readArrays != null) {
                    // A continuation that would run past the end of the buffer throws away the
                    // whole frame.
                    if (readNum < 1 || readNum + characteristic.value.size > readArrays!!.size) {
                        readArrays = null
                        readNum = 0
                        return
                    }
                    characteristic.value.copyInto(readArrays!!, readNum, 0, characteristic.value.size)
                    readNum += characteristic.value.size
                }
                // A frame is delivered only when readNum equals the buffer size. With length 5, a
                // single 8-byte header packet completes the frame at once.
                if (readArrays == null || readNum != readArrays!!.size) return
                // After delivery the buffer is reset, so the listener must copy the array if it
                // keeps the bytes.
                listenerCommunication?.read(readArrays!!)
                readArrays = null
                readNum = 0
            }
        }
    }

    // 发送
    fun send(byteArray: ByteArray): Boolean {
        // Returns false without writing when the context or the connect permission is missing.
        if (mContext?.get() == null ||
            ActivityCompat.checkSelfPermission(mContext!!.get()!!,Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        var sendState: Boolean? = false
        if (connectState != BluetoothProfile.STATE_CONNECTED) {
            // When not connected, the existing client reconnects, or a new one is started and
            // kept, but the write below still runs against the current mGatt.
            if (mGatt != null) mGatt?.connect()
            else mGatt = nowDevice?.connectGatt(mContext!!.get(), false, gattCallback)
        }
        // The characteristic is looked up again on every call rather than taken from
        // writeCharacteristic.
        val service = mGatt?.getService(UUID.fromString(ALPICOOL_BLE_UUID_SERVICE))
        val characteristic: BluetoothGattCharacteristic? =
            service?.getCharacteristic(UUID.fromString(ALPICOOL_BLE_UUID_CHAR_WRITE))
        characteristic?.value = byteArray
        sendState = mGatt?.writeCharacteristic(characteristic)
        if (sendState == true) {
            LogUtil.w(TAG, "发送成功")
        }
        // A null mGatt gives a null result, which is returned as false. True means only that
        // writeCharacteristic accepted the request.
        return sendState ?: false
    }

    // 设置数据接收回调
    fun setReadListener(listenerCommunication: BleListener?) {
        // Passing null stops frame delivery. Frames are still reassembled and then discarded.
        this.listenerCommunication = listenerCommunication
    }
}
