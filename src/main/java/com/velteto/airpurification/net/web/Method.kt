/*
 * Sends one SOAP 1.1 call, named by method, to the context's URL and returns the decrypted reply.
 * Callers add parameters first. invoke then has Parameter sign and encrypt them, packs them into
 * the request, and decrypts the first response property with the context's encryption key.
 * invokeResult also parses that text into a WebResult with the context's Gson.
 */
package com.velteto.airpurification.net.web

import com.velteto.airpurification.net.TrippleDes
import android.util.Log
import com.velteto.airpurification.entity.WebResult
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class Method(var context: Context, var method: String) {
    val nameSpace = "http://tempuri.org/"

    var params: Parameter = Parameter(context)

    fun add (key: String, value: String, joinSign: Boolean = true, encrypt: Boolean = true) {
        params.add(key, value, joinSign, encrypt)
    }

    fun invokeResult(): WebResult {
        val response = invoke()
        // A session timeout is only logged; the reply is still parsed and returned.
        if (response.contains("SessionTimeout")){
            Log.i("vidic","Service remote session timeout")
        }
        return context.gson.fromJson(response, WebResult::class.java)
    }

    fun invoke (): String {
        val soapEnvelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
        soapEnvelope.implicitTypes = true
        soapEnvelope.dotNet = true
        val soapReq = SoapObject(nameSpace, method)
        // toList appends the signature entries and encrypts values in place, so every add must
        // happen before this call.
        val params = params.toList()
        for (kvp in params) {
            soapReq.addProperty(kvp.key, kvp.value)
        }
        soapEnvelope.setOutputSoapObject(soapReq)
        val httpTransport = HttpTransportSE(context.url)

        httpTransport.call(nameSpace+method, soapEnvelope)

        var response = ""
        val result = soapEnvelope.bodyIn as SoapObject
        if (result.propertyCount > 0) {
            // Only the first property is read, and it must be a primitive holding the encrypted
            // reply.
            var soapPrimitive = result.getProperty(0) as SoapPrimitive
            response = soapPrimitive.toString()
            response = decrypt(response)
            Log.i("vidic","method = $method")
            Log.i("vidic","response = $response")
        } else {
            // This fallback is plain text and skips decryption, so invokeResult still has JSON to
            // parse.
            response = "{\'bSuccess\':False,\'strMsg\':\'抱歉，网络请求异常！\'}"
        }
        return response
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    fun decrypt(response: String): String {
        return TrippleDes.decrypt(context.encryptKey, response)
    }
}
