/*
 * Stores login and device settings in the private SharedPreferences file "account", with one
 * getter and setter per key from Constants. Some values pass through desCode.ebotongEncrypto when
 * saved and through ebotongDecrypto when read: the password, PUID, machine IP, Mionlik user name
 * and password, operation id and password, and last data. All other values are stored as given.
 * Every write calls commit, so it is written synchronously. saveUserNmae also adds the name to a
 * comma-separated user list.
 */
package com.velteto.airpurification.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velteto.airpurification.utils.general.DESCode;

public class LoginSharedPreferendces {
    private SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and shared by every encoded setter and getter below.
     */
    private DESCode desCode;

    public LoginSharedPreferendces(Context context) {
        sharedPreferences = null;
        desCode = null;
        sharedPreferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        desCode = new DESCode("EFICSID");
    }

    public void clean() {
        // clear() removes every key in the account file, including the user list, the encoded
        // values and any keys written by setPK.
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().commit();
        }
    }

    public boolean isAutoLogin() {
        // Defaults to false, so auto-login stays off until setAutoLogin stores true.
        return sharedPreferences.getBoolean(Constants.IS_AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean isAutoLogin) {
        sharedPreferences.edit().putBoolean(Constants.IS_AUTO_LOGIN, isAutoLogin).commit();
    }

    public String getUserName() {
        return sharedPreferences.getString(Constants.USE_NAME, "");
    }

    /**
     * Writes the current name and then adds it to USERSLIST, so saving the same name twice leaves
     * the list unchanged.
     */
    public void saveUserNmae(String username) {
        sharedPreferences.edit().putString(Constants.USE_NAME, username).commit();
        saveUserToList(username);
    }

    public String getPwd() {
        // Reads the stored string, or "" when none exists, and returns it through ebotongDecrypto,
        // so the value must have been written by savePwd.
        return desCode.ebotongDecrypto(sharedPreferences.getString(Constants.PASSWORLD, ""));
    }

    public void savePwd(String pwd) {
        sharedPreferences.edit().putString(Constants.PASSWORLD, desCode.ebotongEncrypto(pwd)).commit();
    }

    public void savePuid(String puid) {
        sharedPreferences.edit().putString(Constants.PUID, desCode.ebotongEncrypto(puid)).commit();
    }

    public String getPuid() {
        return desCode.ebotongDecrypto(sharedPreferences.getString(Constants.PUID, ""));
    }

    public String getOutWindowPm25() {
        return sharedPreferences.getString(Constants.OUT_WINDOW_PM25, "");
    }

    public void setOutWindowPm25(String outWindowPm25) {
        sharedPreferences.edit().putString(Constants.OUT_WINDOW_PM25, outWindowPm25).commit();
    }

    /**
     * Removes only the password key; the user name, the auto-login flag and the user list stay.
     */
    public void reMovePwd() {
        sharedPreferences.edit().remove(Constants.PASSWORLD).commit();
    }

    public void saveUserToList(String userName) {
        // An empty string means no user has been saved yet.
        String userList = sharedPreferences.getString(Constants.USERSLIST, "");
        // Wrapping both sides in commas makes the test match whole entries only. For the list
        // "ann,bob" and the name "bo", ",ann,bob," does not contain ",bo,", so "bo" is added.
        if (!("," + userList + ",").contains("," + userName + ",")) {
            // The first entry is stored alone, with no leading comma.
            if (userList.equals("")) {
                sharedPreferences.edit().putString(Constants.USERSLIST, userName).commit();
            } else if (userList.contains(",")) {
                String users[] = userList.split(",");
                for (String name : users) {
                    if (name.equals(userName)) {
                        return;
                    }
                    sharedPreferences.edit().putString(Constants.USERSLIST, userList + "," + userName).commit();
                }
            } else {
                // A single existing entry such as "ann" becomes "ann,bo".
                sharedPreferences.edit().putString(Constants.USERSLIST, userList + "," + userName).commit();
            }

        }
    }

    public String getUserList() {
        return sharedPreferences.getString(Constants.USERSLIST, "");
    }

    public void setUserMachineIp(String machineIp) {
        sharedPreferences.edit().putString(Constants.MACHINE_IP, desCode.ebotongEncrypto(machineIp)).commit();
    }

    public String getUserMachineIp() {
        return desCode.ebotongDecrypto(sharedPreferences.getString(Constants.MACHINE_IP, ""));
    }

    public String getMionlikUsername() {
        return desCode.ebotongDecrypto(sharedPreferences.getString(Constants.MIONLIKUSERNAME, ""));
    }

    public void setMionlikUsername(String mionlikUsername) {
        sharedPreferences.edit().putString(Constants.MIONLIKUSERNAME, desCode.ebotongEncrypto(mionlikUsername)).commit();
    }

    public void setMionlikUserpwd(String mionlikUserpwd) {
        sharedPreferences.edit().putString(Constants.MIONLIKUSERPWD, desCode.ebotongEncrypto(mionlikUserpwd)).commit();
    }

    public boolean getFirstUse() {
        // Defaults to true, so a fresh install reports first use until setFirstUse stores false.
        return sharedPreferences.getBoolean(Constants.FIRST_USE, true);
    }

    public void setFirstUse(boolean success) {
        sharedPreferences.edit().putBoolean(Constants.FIRST_USE, success).commit();
    }

    public boolean getIfShowInFalterDialog() {
        // Defaults to true, so the dialog counts as enabled until it is explicitly turned off.
        return sharedPreferences.getBoolean(Constants.SHOW_INFLATER, true);
    }

    public void setIfShowInFalterDialog(boolean success) {
        sharedPreferences.edit().putBoolean(Constants.SHOW_INFLATER, success).commit();
    }

    public String getMionlikUserpwd() {
        return desCode.ebotongDecrypto(sharedPreferences.getString(Constants.MIONLIKUSERPWD, ""));
    }

    public void setOprationUserId(String oprationUserId) {
        sharedPreferences.edit().putString(Constants.OPRATION_ID, desCode.ebotongEncrypto(oprationUserId)).commit();
    }

    public void setPhone(String phone) {
        sharedPreferences.edit().putString(Constants.PHONENAME, phone).commit();
    }

    public void setPowerState(boolean state) {
        sharedPreferences.edit().putBoolean(Constants.POWERSTATE, state).commit();
    }

    public boolean getPowerState() {
        // Defaults to false when no power state has been stored.
        return sharedPreferences.getBoolean(Constants.POWERSTATE, false);
    }

    public String getPhone() {
        return sharedPreferences.getString(Constants.PHONENAME, "");
    }

    public String getOprationUserId() {
        return desCode.ebotongDecrypto(sharedPreferences.getString(Constants.OPRATION_ID, ""));
    }

    public void setLastData(String lastData) {
        sharedPreferences.edit().putString(Constants.LAST_DATA, desCode.ebotongEncrypto(lastData)).commit();
    }

    public String getLastData() {
        return desCode.ebotongDecrypto(sharedPreferences.getString(Constants.LAST_DATA, ""));
    }

    public void setOprationUserPwd(String oprationUserPwd) {
        sharedPreferences.edit().putString(Constants.OPRATION_PWD, desCode.ebotongEncrypto(oprationUserPwd)).commit();
    }

    public String getOprationUserPwd() {
        return desCode.ebotongDecrypto(sharedPreferences.getString(Constants.OPRATION_PWD, ""));
    }

    /**
     * The caller's time string is used directly as the preference key, so each distinct time gets
     * its own entry in the account file, and clean removes these entries too.
     */
    public void setPK(String time, String pk) {
        sharedPreferences.edit().putString(time, pk).commit();
    }
    public String getPK(String time,String defult) {
        // Returns defult when no entry exists under that key.
        return sharedPreferences.getString(time,defult);
    }
}
