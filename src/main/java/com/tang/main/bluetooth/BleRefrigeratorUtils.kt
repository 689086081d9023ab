package com.tang.main.bluetooth

import com.tang.main.data_cam.RefrigeratorBean

/**
 * Frames for the car fridge: 0xFE 0xFE <n> <command> followed by n-1 data bytes. 0x01 asks for the
 * state, 0x02 sets it (data: the state fields in the order the fridge reports them, see
 * RefrigeratorActivity.setBleReadListener), 0x04 restores the factory settings. The fridge answers
 * 0x01 and 0x02 with its state.
 */
object BleRefrigeratorUtils {
    // 查询状态(心跳)
    val setByteArray = frame(0x01)

    // 设置
    fun setSetByteArray(bean: RefrigeratorBean) = bean.run {
        frame(0x02, version, lock, onOrOff, batteryProtection, mode, unit,
            leftSetTemperature, leftF1Compensate, leftF2Compensate, leftF3Compensate, leftTemperature,
            rightSetTemperature, rightF1Compensate, rightF2Compensate, rightF3Compensate, rightTemperature,
            batteryStatus, batteryVoltageInteger, batteryVoltageDecimal)
    }

    // 恢复出厂设置
    fun getResetByteArray() = frame(0x04)

    private fun frame(command: Int, vararg data: Int?) =
        byteArrayOf(0xFE.toByte(), 0xFE.toByte(), (data.size + 1).toByte(), command.toByte()) +
            ByteArray(data.size) { (data[it] ?: 0).toByte() }
}
