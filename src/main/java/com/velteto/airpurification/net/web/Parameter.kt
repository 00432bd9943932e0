/*
 * Builds the parameter list for one call. It starts with strApkNo and, when present,
 * strAuthorizationCode, both unsigned and unencrypted. toList then signs the plaintext values and
 * encrypts the flagged ones.
 */
package com.velteto.airpurification.net.web

import com.velteto.airpurification.net.TrippleDes
import com.velteto.airpurification.log
import com.velteto.airpurification.utils.general.Md5Util
import java.security.NoSuchAlgorithmException

class Parameter(var context: Context) {
    var params: ArrayList<KVPair> = arrayListOf<KVPair>()

    init {
        add("strApkNo", context.apkNo, false, false)
        if (context.strAuthorizationCode != ""){
            add("strAuthorizationCode", context.strAuthorizationCode, false, false)
        }
    }

    fun add(key: String, value: String, joinSign: Boolean = true, encrypt: Boolean = true) {
        params.add(KVPair(key, value, joinSign, encrypt))
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sign(target: String): String {
        return Md5Util.getMD5String(target + context.signKey)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun toList(): ArrayList<KVPair> {
        // The signature covers plaintext values in insertion order. With a="1" and b="2" both
        // signed and strApkNo not, signData is "12", and the digest is the MD5 of "12" plus
        // signKey.
        val signData = signParameters()
        // Both entries carry the same digest and stay unencrypted; because they are added after
        // signing, they are not part of it.
        add("strMsg", sign(signData), encrypt = false)
        add("strSignMsg", sign(signData), encrypt = false)

        params.forEach {
            log(it.toString())
        }

        params.forEach {
            if (it.encrypt) {
                it.value = TrippleDes.encrypt(context.encryptKey, it.value)
            }
        }
        return params
    }

    fun signParameters(): String {
        var sb = StringBuilder()
        params.forEach {
            if (it.joinSign) {
                sb.append(it.value)
            }
        }
        return sb.toString()
    }
}
