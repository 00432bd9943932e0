/*
 * Holds shared constants. IN_RUNNING and END_RUNNING are the message codes that
 * VerificationCodeTimer sends to its Handler on each tick and at finish. The strings are the
 * SharedPreferences keys that LoginSharedPreferendces reads and writes. If a key string changes,
 * values saved under the old key can no longer be read through it.
 */
package com.velteto.airpurification.utils;

/**
 * 静态的数据类
 */
public class Constants {
    // 正在运行
    public static final int IN_RUNNING = 1001;
    //结束运行
    public static int END_RUNNING = 1002;
    public static String APP_NAME = "VeltetoAirPurifacation";
    public static String IS_LOGIN = "isLogin";
    public static String IS_AUTO_LOGIN = "isAutoLogin";
    public static String USE_NAME = "username";
    public static String PASSWORLD = "password";
    public static String PUID = "PUID";
    public static String OUT_WINDOW_PM25 = "OUT_WINDOW_PM25";
    /**
     * USERSLIST holds a single comma-separated string of the saved user names.
     */
    public static String USERSLIST = "userslist";
    public static String MACHINE_IP = "MACHINE_IP";
    /**
     * 当前操作码
     */
    public static String OPRATION_ID = "OPRATION_ID";
    /**
     * 当前操作玛的密码
     */
    public static String OPRATION_PWD = "MACHINE_PWD";
    public static String PK = "PK";
    public static String LAST_DATA = "LAST_DATA";
    public static String FIRST_USE = "FIRST_USE";
    public static String MIONLIKUSERNAME = "MIONLIKUSERNAME";
    public static String MIONLIKUSERPWD = "MIONLIKUSERPWD";
    public static String PHONENAME = "PHONENAME";
    public static String POWERSTATE = "POWERSTATE";
    public static String SHOW_INFLATER = "SHOW_INFLATER";
    public static String AUTHORIZATIONCODE = "authorizationCode";
}
