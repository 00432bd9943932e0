// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android.platform;

import android.content.Context;

import com.lanvirel.android.Cloud;
import com.lanvirel.android.Result;

import java.util.Map;

/** Created per call by the app; holds no state, every call goes to the static Cloud. */
public class MiotlinkPlatform {

    public MiotlinkPlatform(Context context) {
    }

    /** username */
    public Result miotlinkPlatform_getUserRegistionCode(Map<String, Object> map) {
        return Cloud.requestRegistrationCode(s(map, "username"));
    }

    /** username, pwd (md5), code, sign */
    public Result miotlinkPlatform_getUserRegistration(Map<String, Object> map) {
        return Cloud.register(s(map, "username"), s(map, "pwd"), s(map, "code"));
    }

    /** username, password (md5) */
    public Result miotlinkPlatform_getLogin(Map<String, Object> map) {
        return Cloud.login(s(map, "username"), s(map, "password"));
    }

    /** phoneNumber (the username) */
    public Result miotlinkPlatform_getFindPassword(Map<String, Object> map) {
        return Cloud.requestPasswordCode(s(map, "phoneNumber"));
    }

    /** phoneNumber (the username) */
    public Result miotlinkPlatform_getVerificationCode(Map<String, Object> map) {
        return Cloud.requestPasswordCode(s(map, "phoneNumber"));
    }

    /** username, newPassword (md5) */
    public Result miotlinkPlatform_updatePassword(Map<String, Object> map) {
        return Cloud.updatePassword(s(map, "username"), s(map, "newPassword"));
    }

    /** cuId */
    public Result miotlinkPlatform_getDeviceList(Map<String, Object> map) {
        return Cloud.deviceList(s(map, "cuId"));
    }

    /** cuId, macCode, puType, puNickname, modelId, location */
    public Result miotlinkPlatform_addDevice(Map<String, Object> map) {
        return Cloud.addDevice(s(map, "cuId"), s(map, "macCode"), s(map, "puNickname"), s(map, "modelId"), s(map, "location"));
    }

    /** cuId, puId */
    public Result miotlinkPlatform_deleteDevice(Map<String, Object> map) {
        return Cloud.deleteDevice(s(map, "cuId"), s(map, "puId"));
    }

    /** puId, uart (command frame as hex), hexCode (unused) */
    public Result miotlinkPlatform_sendDevice(Map<String, Object> map) {
        return Cloud.send(s(map, "puId"), s(map, "uart"));
    }

    /** ownerCuId */
    public Result miotlinkPlatform_getShareList(Map<String, Object> map) {
        return Cloud.shareList(s(map, "ownerCuId"));
    }

    /** ownerCuId, shareName */
    public Result miotlinkPlatform_addShare(Map<String, Object> map) {
        return Cloud.addShare(s(map, "ownerCuId"), s(map, "shareName"));
    }

    /** ownerCuId, shareCuIds */
    public Result miotlinkPlatform_deleteShare(Map<String, Object> map) {
        return Cloud.deleteShare(s(map, "ownerCuId"), s(map, "shareCuIds"));
    }

    public Result miotlinkPlatform_qRcode(String qRecord) {
        return Cloud.qrCode(qRecord);
    }

    public void miotlinkPlatform_logout() {
        Cloud.logout();
    }

    private static String s(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? null : v.toString();
    }
}
