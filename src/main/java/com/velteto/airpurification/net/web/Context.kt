/*
 * Holds what one web-service call needs: endpoint, app code, signing key, encryption key,
 * authorization code, and a Gson that reads dates through DateDeserializer. method() hands the
 * context to a new Method.
 */
package com.velteto.airpurification.net.web

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velteto.airpurification.AirApp
import com.velteto.airpurification.config.Config
import java.util.Date

class Context(val url: String = Config.URL,
              val apkNo: String = Config.APP_CODE,
              val signKey: String = Config.LOGIN_SIGN_KEY,
              var encryptKey: String = Config.PARAMETER_KEY,
              var strAuthorizationCode: String = ""
) {
    companion object {
        var instence = Context()
        fun optrationInstance():Context {
            // Both session entries must already be Strings, or the cast throws; the returned
            // context then uses the session's key and code with Config defaults for the rest.
            val key = AirApp.getSession("encryptKey") as String
            val code = AirApp.getSession("strAuthorizationCode") as String
            return Context(encryptKey = key, strAuthorizationCode = code)
        }
    }

    var gson: Gson =
            GsonBuilder()
                    .registerTypeAdapter(Date::class.java, DateDeserializer())
                    .create()

    fun method(method: String): Method {
        return Method(this, method)
    }
}
