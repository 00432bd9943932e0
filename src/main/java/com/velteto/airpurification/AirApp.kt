package com.velteto.airpurification

import android.app.Application
import android.content.Context

import com.lanvirel.android.BindService

class AirApp : Application() {

    override fun onCreate() {
        super.onCreate()
        initMiolink()
    }

    fun initMiolink() {
        BindService.getInstance(this).startBind(packageName)
    }

    companion object {
        private var loginSession = HashMap<String, Any>()

        fun <T : Any> putSession(key: String, value: T) {
            loginSession.put(key, value)
        }

        /**
         * A missing key makes this cast throw. A value of another type fails only where the caller
         * uses it as T.
         */
        fun <T : Any> getSession(key: String): T {
            return (loginSession[key] as T)
        }

    }
}
