/*
 * Static endpoint, app code and key values that Context reads to build its request, signing and
 * parameter-encryption setup.
 */
package com.velteto.airpurification.net;

public class Config {

    public static String LOGIN_URL="http://apk.vendor.example";
    public static String APP_CODE = "YOUR_APP_CODE";
    public static String LOGIN_SIGN_KEY = "YOUR_SIGN_KEY";//签名用密钥
    public static String PARAMETER_KEY = "YOUR_PARAMETER_KEY";
    public final static int[] index = {1,2,3,4,5,6,7,8};//选择key的下标
}
