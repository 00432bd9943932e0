/*
 * Builds one device command frame: the constructor derives a checksum from the hex fields, and
 * toString joins a fixed prefix, type, length, data, checksum and a fixed suffix into one hex
 * string.
 */
package com.velteto.airpurification.net.driver

/**
 * 功能 :按照设备信息协议生成指令
 */

class Command(var orderType: String, var dataLength: String, var data: String) {

    /**
     * Computed once at construction, so later changes to the var fields never update it.
     */
    var verificationCode: String = setVerificationCode()

    /**
     * Sums the fields' hex bytes; e.g. "08","01","03" gives 12, hex "c", padded to "0c".
     */
    private fun setVerificationCode(): String {
        val result: Int
        when (dataLength) {
            "01" -> result = toInt(orderType) + toInt(dataLength) + toInt(data)
            "03" -> {
                val data1 = data.substring(0, 2)
                val data2 = data.substring(2, 4)
                val data3 = data.substring(4, 6)
                result = toInt(orderType) + toInt(dataLength) + toInt(data1) + toInt(data2) + toInt(data3)
            }
            else -> result = 0
        }
        var hex = Integer.toHexString(result)
        if (hex.length == 1) {
            hex = "0" + hex
        }
        return hex
    }

    private fun toInt(str: String) = Integer.parseInt(str, 16)

    override fun toString(): String {
        return "F1F1" + orderType + dataLength + data + verificationCode + "7E"
    }
}
