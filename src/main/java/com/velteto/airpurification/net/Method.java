package com.velteto.airpurification.net;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One SOAP 1.1 call to the web service, the Java form of net/web/Method.kt and Parameter.kt.
 * strApkNo and strAuthorizationCode go plain and are not signed. Every added value is sent
 * 3DES-encrypted with encryptKey, and strMsg and strSignMsg both carry the signature of the plain
 * added values joined in order. The reply's first property is decrypted with the same key and
 * parsed as JSON.
 */
public class Method {
    private static final String NAME_SPACE = "http://tempuri.org/";
    private static final String TAG = "vidic";

    private final Context context;
    private final String action;
    private final String encryptKey;
    private final List<String[]> params = new ArrayList<>();

    public Method(Context context, String action, String encryptKey) {
        this.context = context;
        this.action = action;
        this.encryptKey = encryptKey;
    }

    /**
     * null is sent as "".
     */
    public void add(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
    }

    /**
     * Never throws. A network failure gives {bSuccess:false, strMsg:"服务器无响应或网络断开"} parsed
     * into clazz, any other failure {bSuccess:false, strMsg:"未知异常请重试"}, so callers can read
     * bSuccess and strMsg as usual (null only if clazz cannot take even that).
     */
    public <T> T invoke(Class<T> clazz) {
        try {
            return context.getGson().fromJson(call(), clazz);
        } catch (Exception e) {
            Log.e(TAG, "method " + action + " failed", e);
            String msg = e instanceof IOException ? "服务器无响应或网络断开" : "未知异常请重试";
            try {
                return context.getGson().fromJson("{\"bSuccess\":false,\"strMsg\":\"" + msg + "\"}", clazz);
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    private String call() throws Exception {
        SoapObject request = new SoapObject(NAME_SPACE, action);
        request.addProperty("strApkNo", context.apkNo);
        if (context.strAuthorizationCode != null && context.strAuthorizationCode.length() > 0) {
            request.addProperty("strAuthorizationCode", context.strAuthorizationCode);
        }
        StringBuilder signData = new StringBuilder();
        for (String[] kv : params) {
            signData.append(kv[1]);
            request.addProperty(kv[0], TrippleDes.encrypt(encryptKey, kv[1]));
        }
        String sign = context.sign(signData.toString());
        request.addProperty("strMsg", sign);
        request.addProperty("strSignMsg", sign);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(context.getUrl()).call(NAME_SPACE + action, envelope);

        SoapObject result = (SoapObject) envelope.bodyIn;
        if (result.getPropertyCount() == 0) {
            throw new IOException("empty response");
        }
        String response = TrippleDes.decrypt(encryptKey, result.getProperty(0).toString());
        Log.i(TAG, "method = " + action + ", response = " + response);
        return response;
    }
}
