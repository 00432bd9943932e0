/*
 * One request parameter, plus flags saying whether its value is signed and whether it is
 * encrypted.
 */
package com.velteto.airpurification.net.web

class KVPair(
        var key: String,
        var value: String,
        var joinSign: Boolean = true,
        var encrypt: Boolean = true
) {
    override fun toString(): String {
        return "KVPair(key='$key', value='$value', joinSign=$joinSign, encrypt=$encrypt)"
    }
}
