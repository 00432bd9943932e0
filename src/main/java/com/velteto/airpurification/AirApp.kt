/*
 * Application subclass that, on startup, calls BindService.startBind with the app's own package
 * name and then creates a LocationClient tied to the application. Its companion object holds
 * process-wide login state: an authorization code string and a key-value session map. logOut
 * resets both together, and the @JvmStatic methods let Java callers reach them as static calls.
 */
package com.velteto.airpurification

import android.app.Application
import android.content.Context
import android.widget.TextView

import com.baidu.location.LocationClient
import com.lanvirel.android.BindService
import com.lanvirel.android.app.PublicApplication

class AirApp : PublicApplication() {
    @JvmField var mLocationClient: LocationClient? = null
    @JvmField var mLocationResult: TextView? = null

    override fun onCreate() {
        super.onCreate()
        initMiolink()
        mLocationClient = LocationClient(this)
    }

    fun initMiolink() {
        BindService.getInstance(this).startBind(packageName)
    }

    companion object {
        private var loginSession = HashMap<String, Any>()
        private var authorizationCode = ""

        @JvmStatic fun getAuthorizationCode() = authorizationCode

        @JvmStatic fun setAuthorizationCode(code: String) {
            authorizationCode = code
        }

        @JvmStatic fun logOut() {
            authorizationCode = ""
            loginSession.clear()
        }

        fun <T : Any> putSession(key: String, value: T) {
            loginSession.put(key, value)
        }

        /**
         * Looks up the value stored by putSession under key and casts it to whatever type the
         * caller expects.
         */
        fun <T : Any> getSession(key: String): T {
            return (loginSession[key] as T)
        }

    }
}
