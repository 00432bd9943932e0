/*
 * Constants read through the companion object: a server base URL, signing and app keys, and an
 * index array holding 1 to 8.
 */
package com.velteto.airpurification.config

class Config {
    companion object {
        val URL = "http://apk.airservice.example"
        val LOGIN_SIGN_KEY = "YOUR_LOGIN_SIGN_KEY"
        val APP_CODE = "YOUR_APP_CODE"
        val PARAMETER_KEY = "YOUR_PARAMETER_KEY"
        val index = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
    }
}
