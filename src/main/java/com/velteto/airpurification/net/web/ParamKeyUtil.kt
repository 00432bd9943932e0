/*
 * loginEncrypt always uses the fixed Config.PARAMETER_KEY rather than a context key. parseKey
 * builds a new string from characters picked out of str.
 */
package com.velteto.airpurification.net.web

import com.velteto.airpurification.net.TrippleDes
import com.velteto.airpurification.config.Config

object ParamKeyUtil {

    fun loginEncrypt(param: String): String {
        return TrippleDes.encrypt(Config.PARAMETER_KEY, param)
    }

    fun parseKey(str:String):String{
        val stringBuild = StringBuilder()
        Config.index.forEach {
            // Positions in Config.index are 1-based and are read in list order; a position beyond
            // str's length throws.
            stringBuild.append(str[it-1])
        }
        return stringBuild.toString()
    }
}
