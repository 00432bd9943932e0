/*
 * Builds device Command objects from fixed two-character hex strings, each factory passing a
 * command code, a data length and a payload to Command. Most commands carry one payload byte, 01
 * for on and 00 for off; the timer command carries three bytes. All factories live in the
 * companion object and keep no state between calls.
 */
package com.velteto.airpurification.entity

import android.util.Log
import com.velteto.airpurification.net.driver.Command

class MakeData {
    companion object {
        private val DRIVER_INFO = "01"
        private val POWER_KEY = "02"
        private val MODLE_AUTO = "03"
        private val MODLE_SLEEP = "04"
        private val UV_KILL = "05"
        private val RUV = "0A"
        private val CHILD_CLOCK = "06"
        private val RESET_DRIVER = "07"
        private val WIND_LEVEL = "08"
        private val SET_TIME = "09"

        /**
         * Mode bytes for setTime; public so callers can pass one as its modle argument.
         */
        val SET_TIME_MODLE_NONE = "00"  // 00 无模式
        val SET_TIME_MODLE_OPEN = "01"  // 01 开机模式
        val SET_TIME_MODLE_CLOSE = "02" // 02 关机模式

        /**
         * Lengths count payload bytes, two hex characters each: 01 goes with two-character
         * payloads, 03 with the six-character timer payload.
         */
        private val DATA_LENGTH_01 = "01"
        private val DATA_LENGTH_03 = "03"

        /**
         * On and off payload bytes shared by every toggle factory below.
         */
        private val OPEN = "01"
        private val CLOSE = "00"

        /**
         * The info query reuses the 00 no-mode constant purely as a zero payload byte.
         */
        fun getDriverInfo(): Command {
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

        fun closeUV(): Command{
            return Command(UV_KILL, DATA_LENGTH_01, CLOSE)
        }

        fun openRUV(): Command {
            return Command(RUV, DATA_LENGTH_01, OPEN)
        }

        fun closeRUV(): Command {
            return Command(RUV, DATA_LENGTH_01, CLOSE)
        }

        fun openChildClock(): Command {
            return Command(CHILD_CLOCK, DATA_LENGTH_01, OPEN)
        }

        fun closeChildClock(): Command {
            return Command(CHILD_CLOCK, DATA_LENGTH_01, CLOSE)
        }

        /**
         * Reset has only this one payload and no off counterpart.
         */
        private val RESET = "01"

        fun resetDriver(): Command {
            return Command(RESET_DRIVER, DATA_LENGTH_01, RESET)
        }

        private val LEVEL1 = "01"
        private val LEVEL2 = "02"
        private val LEVEL3 = "03"
        private val LEVEL4 = "04"
        private val LEVEL5 = "05"

        /**
         * Any level outside 1..5 throws before a command is built, so the else branch is never
         * reached; level 3 yields payload 03.
         */
        fun setWindLevel(level: Int): Command{
            if (level < 1 || level > 5) throw RuntimeException("illegal opration!")

            return when(level) {
                1 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL1)
                2 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL2)
                3 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL3)
                4 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL4)
                5 -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL5)
                else -> Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL1)
            }
        }

        /**
         * Payload is the mode byte followed by hour and minute in two-digit lowercase hex, e.g.
         * open mode at 18:05 gives 01, 12, 05, so 011205. The none mode and any unknown mode both
         * send 000000 and ignore the time.
         */
        fun setTime(modle: String, hour:Int, min:Int): Command {
            // Values under 16 get a leading zero, e.g. 9 becomes 09 and 10 becomes 0a, so each
            // field stays two characters for values 0..255.
            var hourStr = if (hour < 16) "0" + Integer.toHexString(hour) else Integer.toHexString(hour)
            var minStr = if (min < 16) "0" + Integer.toHexString(min) else Integer.toHexString(min)

            // Logs the padded fields under tag devtag before the mode is checked.
            Log.i("devtag", "hour=$hourStr" + "min=$minStr")
            return when(modle) {
                SET_TIME_MODLE_NONE -> Command(SET_TIME, DATA_LENGTH_03, "${SET_TIME_MODLE_NONE}0000")
                SET_TIME_MODLE_OPEN -> Command(SET_TIME, DATA_LENGTH_03, "$SET_TIME_MODLE_OPEN${hourStr}$minStr")
                SET_TIME_MODLE_CLOSE -> Command(SET_TIME, DATA_LENGTH_03, "$SET_TIME_MODLE_CLOSE${hourStr}$minStr")
                else -> Command(SET_TIME, DATA_LENGTH_03, "${SET_TIME_MODLE_NONE}0000")
            }

        }
    }

}
