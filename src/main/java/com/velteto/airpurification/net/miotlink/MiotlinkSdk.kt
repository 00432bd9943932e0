/*
 * Wraps the MiotlinkPlatform client. Each method packs its arguments into a string-keyed map,
 * passes the map to one platform call and returns that call's Result unchanged. The calls cover
 * account registration and login, device listing, binding and removal, sharing, sending raw
 * command frames and a QR code lookup. Passwords are MD5-hashed here, so callers pass plain text.
 * Sending a command also reports each successful non-status frame to WebService as a user
 * operation.
 */
package com.velteto.airpurification.net.miotlink

import com.lanvirel.android.Result
import com.lanvirel.android.platform.MiotlinkPlatform
import com.velteto.airpurification.getCurrentTime
import com.velteto.airpurification.log
import com.velteto.airpurification.net.driver.DriverController
import com.velteto.airpurification.net.web.WebService
import com.velteto.airpurification.utils.general.Md5Util

/**
 * 功能 :miotlink 客户端sdk
 */

class MiotlinkSdk(var sdk: MiotlinkPlatform){

    /**
     * The registration code is passed through as given; only pwd is hashed before sending.
     */
    fun regist(username: String, pwd: String, code: String): Result {
        val map = HashMap<String, Any>()
        map["username"] = username
        map["pwd"] = Md5Util.getMD5String(pwd)
        map["code"] = code
        map["sign"] = "YOUR_SIGN"
        val result = sdk.miotlinkPlatform_getUserRegistration(map)
        return result
    }

    fun getUserRegistCode(username: String): Result {
        val map = HashMap<String, Any>()
        map["username"] = username
        val result = sdk.miotlinkPlatform_getUserRegistionCode(map)
        return result
    }

    fun login(username: String, password: String): Result {
        val map = HashMap<String, Any>()
        map["username"] = username
        map["password"] = Md5Util.getMD5String(password)
        val result = sdk.miotlinkPlatform_getLogin(map)
        return result
    }

    fun getPuList(cuId: String): Result {
        val map = HashMap<String, Any>()
        map["cuId"] = cuId
        val result = sdk.miotlinkPlatform_getDeviceList(map)
        return result
    }

    fun addDriver(cuId: String, macCode: String, puType: String,
                  puNickname: String, modelId: String, location: String): Result {
        val map = HashMap<String,Any>()
        map["cuId"] = cuId
        map["macCode"] = macCode
        map["puType"] = puType
        map["puNickname"] = puNickname
        map["modelId"] = modelId
        map["location"] = location
        val result = sdk.miotlinkPlatform_addDevice(map)
        return result
    }

    fun deleteDriver(cuId: String, puId: String): Result {
        val map = HashMap<String, Any>()
        map["cuId"] = cuId
        map["puId"] = puId
        val result = sdk.miotlinkPlatform_deleteDevice(map)
        return result
    }

    /**
     * uart is matched as text against the status query frame, so it has to be in the same hex form
     * that Command.toString produces.
     */
    fun sendToteDriver(phone:String, puId: String, uart: String): Result {
        val map = HashMap<String, Any>()
        map["hexCode"] = ""
        map["puId"] = puId
        map["uart"] = uart
        log(map.toString())
        val result = sdk.miotlinkPlatform_sendDevice(map)
        log(result.toString())
        //不是获取设备状态信息的指令，均记录为用户操作
        if (result.code == 1) {
            val command = DriverController.driverInfo().toString()
            if (uart != command) {
                val start = getCurrentTime()
                WebService.controlInstructionAdd(phone,puId,uart,start,"1")
            }
        }
        return result
    }

    fun getShareList(ownerCuId: String): Result {
        val map = HashMap<String, Any>()
        map["ownerCuId"] = ownerCuId
        val result = sdk.miotlinkPlatform_getShareList(map)
        return result
    }

    fun addShare(ownerCuId: String,shareName:String): Result {
        val map = HashMap<String,Any>()
        map["ownerCuId"] = ownerCuId
        map["shareName"] = shareName
        val result = sdk.miotlinkPlatform_addShare(map)
        return  result
    }

    /**
     * shareCuIds is sent as one string; any splitting of several ids is left to the platform call.
     */
    fun deleteShare(ownerCuId: String,shareCuIds:String): Result {
        val map = HashMap<String,Any>()
        map["ownerCuId"]=ownerCuId
        map["shareCuIds"]=shareCuIds
        val result = sdk.miotlinkPlatform_deleteShare(map)
        return result
    }

    /**
     * The only method that passes the argument directly instead of building a map.
     */
    fun getQRecord(qRecord:String) : Result {
        val result = sdk.miotlinkPlatform_qRcode(qRecord)
        return result
    }
}
