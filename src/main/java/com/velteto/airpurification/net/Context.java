/*
 * Bundles what each request needs: a base URL, a signing key, a parameter encryption key and the
 * app code. sign appends the signing key to the data and returns the MD5 of the result, and method
 * passes this context, an action name and an encryption key to a new Method. The shared instance
 * built in the static block takes its keys from Config, while optrationInstance builds a new
 * context on each call whose keys ParamKeyUtil derives from AirApp's authorization code. getGson
 * builds one Gson on first use that reads /Date(...)/ strings as Date.
 */
package com.velteto.airpurification.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.velteto.airpurification.AirApp;
import com.velteto.airpurification.utils.general.Md5Util;
import com.velteto.airpurification.utils.general.ParamKeyUtil;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Context {
    public Gson gson;

    private String signKey;
    private String url;

    public String encryptKey;

    public final String apkNo;

    public String strAuthorizationCode;


    public Context(String url, String signKey) {
        this(url, signKey, Config.PARAMETER_KEY);
    }

    public Context(String url) {

            this.url = url;
            this.signKey = Config.LOGIN_SIGN_KEY;
            this.encryptKey = ParamKeyUtil.parseKey(AirApp.getAuthorizationCode());
            this.strAuthorizationCode = ParamKeyUtil.loginEncrypt(AirApp.getAuthorizationCode());
            this.apkNo = Config.APP_CODE;

    }

    public Context(String url, String signKey, String parameterKey) {
        this.url = url;
        this.signKey = signKey;
        this.encryptKey = parameterKey;
        this.apkNo = Config.APP_CODE;
    }

    public String getUrl() {
        return url;
    }

    public String sign(String data) {
        return Md5Util.getMD5String(data + signKey);
    }

    public Method method(String action) {
        return new Method(this, action, encryptKey);
    }

    public Method method(String action, String encryptKey) {
        return new Method(this, action, encryptKey);
    }

    public Gson getGson(){
        if (gson==null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            gson = builder.create();
        }
        return gson;
    }


    public static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Group 2 holds the text between "Date(" and an optional "+offset", so
            // "/Date(1400000000000+0800)/" becomes "1400000000000"; text that does not match the
            // pattern is passed to Long.valueOf unchanged.
            String dateREP="\\/(Date\\((.*?)(\\+.*)?\\))\\/";
            Pattern pat = Pattern.compile(dateREP);
            Matcher match = pat.matcher(json.getAsJsonPrimitive().getAsString());
            String millis = match.replaceAll("$2");
            return new Date(Long.valueOf(millis));
        }
    }


    private static String parseKey(String code){
        StringBuilder word = new StringBuilder();
        for (Integer i:Config.index){
            // Indexes in Config.index are 1-based, so with {1,...,8} the result is the first eight
            // characters of code, and a code shorter than the largest index throws.
            word.append(code.charAt(i-1));
        }
        return word.toString();
    }


    public static Context instance;

    static {
        instance = new Context(Config.LOGIN_URL,Config.LOGIN_SIGN_KEY,Config.PARAMETER_KEY);
    }

    public static Context instance() {
        return instance;
    }

    public static Context optrationInstance(){
        return new Context(Config.LOGIN_URL);
    }


}
