/*
 * Small event classes that carry only their constructor values. Classes without fields signal by
 * their type alone, and subscribers tell all of them apart by class.
 */
package com.tang.core.data_cam

/*
 * EventBus 事件
 */

/** 本地新增文件（编辑、截图后保存） */
class AddLocalFileEvent(val path: String?, val isScreen: Boolean? = null)

/** 记录仪文件变化：type 0 删除 */
class CamFileChangeEvent(val type: Int, val file: AllFile?)

/** 检查通知socket */
class CheckSocket

/** 延迟刷新相册 */
class DelayRefreshEvent

/** 断开记录仪 */
class DisconnectCam

class EventFinish

/** 实时GPS */
class GpsEvent(val gpsInfo: GpsInfo)

/** 心跳开关 */
class HeartbeatChangeEvent(val isOpen: Boolean)

class LanguageChangeEvent

/** 缩略图下载完成 */
class LoadPicEvent(val file: AllFile?, val type: Int, val index: Int)

/**
 * Has the same three fields as LoadPicEvent, so subscribers can separate the two only by class.
 */
class LoadICatchPicEvent(val file: AllFile?, val type: Int, val index: Int)

/** 紧急录像（加锁） */
class LockEvent(val lock: Boolean)

class LogoutEvent

/** 显示/隐藏首页底部tab */
class MainTabEvent(val isShow: Boolean)

/**
 * OpenVpnEvent and SwitchVpnEvent both carry just an isOpen flag.
 */
class OpenVpnEvent(val isOpen: Boolean)

/** 录像状态变化 */
class RecChangeEvent(val isRec: Boolean)

class RecTimeEvent

class RefreshData

/** 设置变化：0 格式化，1 设置已保存 */
class RefreshEvent(val type: Int)

/**
 * RefreshUiAndHide and RefreshUiAndHideHome both carry an isHide flag and differ only by class.
 */
class RefreshUiAndHide(val isHide: Boolean)

class RefreshUiAndHideHome(val isHide: Boolean)

/** 删除文件 */
class RemoveFileEvent(val fpath: String?, val localPath: String?, val type: Int?)

/** 重新播放预览 */
class ReplayEvent

/** 恢复出厂设置 */
class RestoreCam(val type: Int)

/** 修改了记录仪WiFi密码 */
class RestorePassChangeCam(val ssid: String)

/** 格式化完成 */
class SDFormat

/** 卫星信号 */
class SatelliteSignalEvent(val list: List<String>)

/** SD卡状态变化 */
class SdCardEvent

/** 通知流切换：isFront 前路（车外）画面 */
class SocketStreamChangeEvent(isFront: Boolean) {
    /**
     * The constructor flag isFront is stored unchanged as isOutCam, so both names hold the same
     * value.
     */
    val isOutCam: Boolean = isFront
}

/** 回放速度水印 */
class SpeedEvent(val gps: List<GpsInfo>, val gpsPos: Int, val valid: Boolean)

class SuccessivelyFinish

class SwitchVpnEvent(val isOpen: Boolean)

class UserInfoChangeEvent

class WatermarkEvent

class WifiConnect
