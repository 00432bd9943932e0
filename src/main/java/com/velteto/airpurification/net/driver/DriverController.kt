/*
 * Creates a Command for each device operation by pairing an operation code with a data field of
 * one or three bytes. Callers get the hex frame from the returned Command's toString. Most
 * operations use a fixed open, close or reset byte. Wind level and the timer take caller input,
 * and the timer encodes a mode byte followed by the hour and minute, each as two hex digits.
 */
package com.velteto.airpurification.net.driver

import android.util.Log

/**
 * 功能 :生成设备的指令
 */

object DriverController {
    private const val DRIVER_INFO = "01"
    private const val POWER_KEY = "02"
    private const val MODLE_AUTO = "03"
    private const val MODLE_SLEEP = "04"
    private const val UV_KILL = "05"
    private const val CHILD_CLOCK = "06"
    private const val RESET_DRIVER = "07"
    private const val WIND_LEVEL = "08"
    private const val SET_TIME = "09"
    private const val ILLEGAL_OPRATION = "99"

    private const val OPEN = "01"
    private const val CLOSE = "00"
    private const val LEVEL1 = "01"
    private const val LEVEL2 = "02"
    private const val LEVEL3 = "03"
    private const val LEVEL4 = "04"
    private const val RESET = "01"
    private const val DATA_LENGTH_01 = "01"
    private const val DATA_LENGTH_03 = "03"

    /**
     * Timer modes accepted by setTime; NONE is also the data byte of the status query.
     */
    val SET_TIME_MODLE_NONE = "00"
    val SET_TIME_MODLE_OPEN = "01"
    val SET_TIME_MODLE_CLOSE = "02"


    private var command: Command? = null

    /*获取设备状态信息*/
    fun driverInfo(): Command {
        // Status query frame; MiotlinkSdk.sendToteDriver compares sent frames against this one to
        // tell status polls from user actions.
        return Command(DRIVER_INFO, DATA_LENGTH_01, SET_TIME_MODLE_NONE)
    }

    fun openDriver(): Command {
        return Command(POWER_KEY, DATA_LENGTH_01, OPEN)
    }

    fun colseDriver(): Command {
        return Command(POWER_KEY, DATA_LENGTH_01, CLOSE)
    }

    fun autoModle(): Command {
        return Command(MODLE_AUTO, DATA_LENGTH_01, OPEN)
    }

    fun openSleepModle(): Command {
        return Command(MODLE_SLEEP, DATA_LENGTH_01, OPEN)
    }

    fun closeSleepModle(): Command {
        return Command(MODLE_SLEEP, DATA_LENGTH_01, CLOSE)
    }

    fun openUV(): Command {
        return Command(UV_KILL, DATA_LENGTH_01, OPEN)
    }

    fun closeUV(): Command {
        return Command(UV_KILL, DATA_LENGTH_01, CLOSE)
    }

    fun openChildClock(): Command {
        return Command(CHILD_CLOCK, DATA_LENGTH_01, OPEN)
    }

    fun closeChildClock(): Command {
        return Command(CHILD_CLOCK, DATA_LENGTH_01, CLOSE)
    }

    fun resetDriver(): Command {
        return Command(RESET_DRIVER, DATA_LENGTH_01, RESET)
    }

    @Throws(Throwable::class)
    fun setWindLevel(level: Int): Command {
        // Levels outside 1..4 throw before a command is built, so the else branch below is reached
        // by no accepted input.
        if (level < 1 || level > 4) throw RuntimeException("illegal opration!")
        val command = when (level) {
            1 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL1)
            2 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL2)
            3 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL3)
            4 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL4)
            else -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL1)
        }
        return command
    }

    fun setTime(modle: String, hour: Int, min: Int): Command {

        // Values below 16 are padded to two hex digits, e.g. hour 9 gives "09" and min 30 gives
        // "1e".
        var hourStr = if (hour < 16) "0" + Integer.toHexString(hour) else Integer.toHexString(hour)
        var minStr = if (min < 16) "0" + Integer.toHexString(min) else Integer.toHexString(min)
        Log.i("appdev","hour=$hourStr"+"min=$minStr")

        // Any mode other than OPEN or CLOSE, including NONE, sends mode NONE with zero hour and
        // minute and ignores the given time. Example: OPEN, 9, 30 gives data "01091e" and checksum
        // 9+3+1+9+30=52, hex "34".
        return if (modle == SET_TIME_MODLE_NONE) {
            Command(SET_TIME, DATA_LENGTH_03, SET_TIME_MODLE_NONE + "0000")
        } else if (modle == SET_TIME_MODLE_OPEN) {
            Command(SET_TIME, DATA_LENGTH_03, SET_TIME_MODLE_OPEN + hourStr + minStr)
        } else if (modle == SET_TIME_MODLE_CLOSE) {
            Command(SET_TIME, DATA_LENGTH_03, SET_TIME_MODLE_CLOSE + hourStr + minStr)
        } else {
            Command(SET_TIME, DATA_LENGTH_03, SET_TIME_MODLE_NONE + "0000")
        }
    }
}
