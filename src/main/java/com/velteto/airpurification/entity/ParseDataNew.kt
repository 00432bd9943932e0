/*
 * Decodes the longer 28-byte status frame, sent as 56 hex characters, into readings, splitting it
 * once and parsing on each read in the same way as ParseData. Offsets 4 to 22 hold the same fields
 * in the same order as in that frame, except that offset 7 holds the FLZ flag. The UV flag sits at
 * offset 23, and a second two-byte reading sits at offsets 24 and 25. A rejected frame still
 * answers every getter from zeros, so callers read dataError first.
 */
package com.velteto.airpurification.entity

import java.io.Serializable

class ParseDataNew(val data: String) : Serializable {

    private val STATE_POWER = 4																	// 开关机
    private val AUTO_MODLE = 5																	// 自动
    private val SLEEP_MODLE = 6																// 睡眠
    private val FLZ = 7																				// 负离子
    private val CHILDREN_CLOCK = 8														// 童锁
    private val WIND_LEVEL = 9																	// 风速档位
    private val TIME_MODLE = 10																// 定时模式
    private val TIME_HOUR = 11																	// 定时时间-时
    private val TIME_MIN = 12																	// 定时时间-分
    private val PM_HEIGHT = 13																	// PM2.5 高位
    private val PM_LOW = 14																	// PM2.5 低位
    private val INFLATE_HEIGHT = 15																// 甲醛 高位
    private val INFLATE_LOW = 16																	// 甲醛 低位
    private val HEPA_HEIGHT = 17																	// HEPA百分比 高位
    private val HEPA_LOW = 18																// HEPA百分比 低位
    private val CHAR_TEMPUTER = 19   			// 温度符号
    private val TEMPUTER = 20    								// 温度
    private val CHAR_WATER = 21		// 水位符号
    private val WATER = 22						// 水位
    private val UV = 23																				// uv杀菌
    private val PM1_HEIGHT = 24																				// PM1高位
    private val PM1_LOW = 25																				// PM1低位

    // 每两个十六进制字符为一个字节
    private var datas: Array<String>
    /**
     * Set only by the constructor, when the input is not exactly 56 characters long; the getters
     * still run on the zero default.
     */
    var dataError: Boolean = false

    init {

        // Each slot starts as "00", so a rejected frame reads as all flags off and all readings at
        // 0.
        datas = Array(28) { "00" }
        // 56 characters is 28 bytes at two hex digits each. Only the length is checked: a non-hex
        // pair is accepted here and throws NumberFormatException later, from whichever getter
        // parses it.
        if (data != "" && data.length == 56) {

            for (i in 0 until datas.size) {
                // Byte i is taken from characters 2i and 2i+1, so byte 24 comes from
                // data.substring(48, 50).
                datas[i] = data.substring(i * 2, i * 2 + 2)
            }
        } else {
            dataError = true
        }
    }

    /**
     * STATE_POWER == 0x00关机
     * STATE_POWER == 0x01开机
     */
    fun getSTATE_POWER(): Boolean {
        var returnData = false
        // Gives true only for a byte of exactly 1; any other value, such as 2, counts as off. The
        // other Boolean getters use the same test.
        when (Integer.parseInt(datas[STATE_POWER], 16)) {
            1 -> returnData = true
        }
        return returnData
    }

    /**
     * SLEEP_MODLE == 0x00:不睡眠
     * SLEEP_MODLE == 0x01:睡眠
     */
    fun getSLEEP_MODLE(): Boolean {
        var returnData = false
        when (Integer.parseInt(datas[SLEEP_MODLE], 16)) {
            1 -> returnData = true
        }
        return returnData
    }

    /**
     * AUTO_MODLE == 0x00:不自动
     * AUTO_MODLE == 0x01:自动
     */
    fun getAUTO_MODLE(): Boolean {
        var returnData = false
        when (Integer.parseInt(datas[AUTO_MODLE], 16)) {
            1 -> returnData = true
        }
        return returnData
    }

    /**
     * WIND_LEVEL == 0x01一档风
     * WIND_LEVEL == 0x02二档风
     * WIND_LEVEL == 0x03三档风
     */
    fun getWIND_LEVEL(): Int {
        return Integer.parseInt(datas[WIND_LEVEL], 16)
    }

    /**
     * PM_HEIGHT == 0x00:pm高位
     */
    fun getPM_HEIGHT(): Int {
        return Integer.parseInt(datas[PM_HEIGHT], 16)
    }

    /**
     * PM_LOW == 0x00:pm低位
     */
    fun getPM_LOW(): Int {
        return Integer.parseInt(datas[PM_LOW], 16)
    }

    /**
     * PM1_HEIGHT == 0x00:pm1高位
     */
    fun getP1M_HEIGHT(): Int {
        // Returns a single byte only; getPm1 joins it with PM1_LOW.
        return Integer.parseInt(datas[PM1_HEIGHT], 16)
    }

    /**
     * PM1_LOW == 0x00:pm1低位
     */
    fun getP1M_LOW(): Int {
        return Integer.parseInt(datas[PM1_LOW], 16)
    }

    fun getPm(): Int {

        // Puts the high pair first: "01" and "F4" form "01F4", which is 500.
        return Integer.parseInt(datas[PM_HEIGHT] + datas[PM_LOW], 16)
    }

    fun getPm1(): Int {

        // Joins the two PM1 bytes high first: "00" and "1F" form "001F", which parses to 31. The
        // result always lies in 0 to 65535.
        return Integer.parseInt(datas[PM1_HEIGHT] + datas[PM1_LOW], 16)
    }

    /**
     * FLZ == 0x00负离子是关
     * FLZ == 0x01负离子是开
     */
    fun getFlz(): Boolean {
        var returnData = false
        // Reads offset 7, which ParseData reads as UV; in this frame UV is at offset 23.
        when (Integer.parseInt(datas[FLZ], 16)) {
            1 -> returnData = true
        }
        return returnData
    }

    /**
     * UV == 0x00不杀菌
     * UV == 0x01杀菌
     */
    fun getUv(): Boolean {
        var returnData = false
        when (Integer.parseInt(datas[UV], 16)) {
            1 -> returnData = true
        }
        return returnData
    }

    /**
     * CHILDREN_CLOCK == 0x00未开启童锁
     * CHILDREN_CLOCK == 0x01开启童锁
     */
    fun getCHILDREN_CLOCK(): Boolean {
        var returnData = false
        when (Integer.parseInt(datas[CHILDREN_CLOCK], 16)) {
            1 -> returnData = true
        }
        return returnData
    }

    /**
     * TIME_MODLE == 0x01定时开机
     * TIME_MODLE == 0x02定时关机
     */
    fun getTIME_MODLE(): Int {
        return Integer.parseInt(datas[TIME_MODLE], 16)
    }

    /**
     * TIME_HOUR == 0x00定时开机/关机时间 时
     */
    fun getTIME_HOUR(): Int {
        return Integer.parseInt(datas[TIME_HOUR], 16)
    }

    /**
     * TIME_MIN == 0x00定时开机/关机时间 分
     */
    fun getTIME_MIN(): Int {
        return Integer.parseInt(datas[TIME_MIN], 16)
    }

    /**
     * INFLATE_HEIGHT == 0x00甲醛高位
     */
    fun getINFLATE_HEIGHT(): Int {
        return Integer.parseInt(datas[INFLATE_HEIGHT], 16)
    }

    /**
     * INFLATE_LOW == 0x00甲醛低位
     */
    fun getINFLATE_LOW(): Int {
        return Integer.parseInt(datas[INFLATE_LOW], 16)
    }

    fun getINFLATE(): String {

        // Returns the joined two-byte value as decimal text, so "01" and "00" give "256".
        return (Integer.parseInt(getInflate(), 16).toString()).toString()
    }

    private fun getInflate(): String {
        return datas[INFLATE_HEIGHT] + datas[INFLATE_LOW]
    }

    /**
     * HEPA_HEIGHT == 0x00HEPA百分比高位
     */
    fun getHEPA_HEIGHT(): Int {
        return Integer.parseInt(datas[HEPA_HEIGHT], 16)
    }


    /**
     * HEPA_LOW == 0x00HEPA百分比低位
     */
    fun getHEPA_LOW(): Int {
        return Integer.parseInt(datas[HEPA_LOW], 16)
    }

    fun getHepa(): Int {
        // Does the same high-first join with arithmetic: 0x00 and 0x5A give 0 * 256 + 90 = 90.
        return getHEPA_HEIGHT() * 256 + getHEPA_LOW()
    }


    /**
     * CHAR_WATER == 0
     */
    fun getCHAR_WATER(): Int {
        return Integer.parseInt(datas[CHAR_WATER], 16)
    }

    /**
     * WATER == 0x00
     */
    fun getWater(): String {
        // Shows the water byte in decimal after the prefix from getWaterChar, so 0x0A becomes
        // "10".
        return getWaterChar() + Integer.parseInt(datas[WATER], 16)
    }

    /**
     * CHAR_WATER == 0
     */
    fun getWaterChar(): String {
        var tracingCharWater = ""

        when (Integer.parseInt(datas[CHAR_WATER])) {
            0 -> {
            }
        }
        return tracingCharWater
    }

    /**
     * CHAR_TEMPUTER == 0
     */
    fun getCHAR_TEMPUTER(): String {
        var tracingCharTemputer = ""
        // Parses this pair in base 10, so only "01" adds a minus sign. "00" or any other pair of
        // decimal digits adds nothing.
        when (Integer.parseInt(datas[CHAR_TEMPUTER])) {
            0 -> {
            }
            1 -> tracingCharTemputer = "-"
        }
        return tracingCharTemputer
    }

    /**
     * TEMPUTER == 0x00
     */
    fun getTemputer(): String {
        // A sign byte of "01" with a temperature byte of 0x0C gives "-12"; with "00" the same byte
        // gives "12".
        return getCHAR_TEMPUTER() + Integer.parseInt(datas[TEMPUTER], 16)
    }

}
