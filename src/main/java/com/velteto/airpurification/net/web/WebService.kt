package com.velteto.airpurification.net.web

import com.velteto.airpurification.AirApp
import com.velteto.airpurification.entity.WebResult
import java.util.Random

/**
 * Each call builds a fresh invocation from Context and keeps no state here. Only login writes
 * anything outside the call, into the AirApp session. Every other method hands back the WebResult
 * without checking bSuccess, so callers must check it themselves.
 */
object WebService {

    /**
     * 获取服务器系统当前版本号
     */
    fun getVersion(): WebResult {
        // The account and registration calls (GetVerson through SetPWD) go through
        // Context.instence. From modifyPWD on, every call uses Context.optrationInstance(), so
        // moving a method between the two groups changes which context sends it.
        val invokeMethod = Context.instence.method("GetVerson")

        // A new unseeded generator is built on every call, so strRandom differs between calls.
        val random = Random()
        // nextInt() covers the whole Int range, so the sent string may carry a leading minus sign.
        invokeMethod.add("strRandom", random.nextInt().toString())

        val webResult = invokeMethod.invokeResult()

        return webResult
    }

    /**
     * 登录
     * @param strMobile 手机号
     * @param strPwd 用户密码
     */
    fun login(strMobile: String, strPwd: String): WebResult {
        val invokeMethod = Context.instence.method("AndroidLogon")
        invokeMethod.add("strMobile", strMobile)
        invokeMethod.add("strPwd", strPwd)

        val webResult = invokeMethod.invokeResult()

        // Both session values are derived from PMKEY and written only after a successful reply. A
        // failed login leaves whatever was stored before untouched.
        if (webResult.bSuccess) {

            //加密的session key
            AirApp.putSession("encryptKey", ParamKeyUtil.parseKey(webResult.PMKEY))

            //登录验证
            AirApp.putSession("strAuthorizationCode", ParamKeyUtil.loginEncrypt(webResult.PMKEY))
        }

        return webResult
    }

    /**
     * 用户注册
     * @param strMobile 手机号
     * @param strPwd 用户密码
     */
    fun register(strMobile: String, strPwd: String): WebResult {
        val invokeMethod = Context.instence.method("Register")

        invokeMethod.add("strMobile", strMobile)
        invokeMethod.add("strPwd", strPwd)

        val webResult = invokeMethod.invokeResult()

        return webResult
    }

    /**
     * 检查手机是否注册
     * @param strMobile 手机号
     */
    fun validMobile(strMobile: String): WebResult {
        val invokeMethod = Context.instence.method("ValidMobile")

        invokeMethod.add("strMobile", strMobile)

        val webResult = invokeMethod.invokeResult()

        return webResult
    }

    /**
     * 删除用户
     * @param strMobile 手机号
     */
    fun deleteRegister(strMobile: String): WebResult {
        val invokeMethod = Context.instence.method("DeleteRegister")

        invokeMethod.add("strMobile", strMobile)

        val webResult = invokeMethod.invokeResult()

        return webResult
    }

    /**
     * 更新手机唯一标识码
     * @param strMobile 手机号
     * @param strCUID 客户端唯一标识
     */
    fun upDateCUID(strMobile: String, strCUID: String): WebResult {
        // The KDoc describes strCUID as the client's unique identifier. It is sent as given, with
        // no check or change here.
        val invokeMethod = Context.instence.method("UpDateCUID")

        invokeMethod.add("strMobile", strMobile)
        invokeMethod.add("strCUID", strCUID)

        val webResult = invokeMethod.invokeResult()

        return webResult
    }

    /**
     * 手机发送短信接口
     * @param strMobile 手机号
     * @param strMsgType 短信类型
     */
    fun sendCode(strMobile: String, strMsgType: String): WebResult {
        // strMsgType is passed through unchanged. Which values the server accepts is not decided
        // in this method.
        val invokeMethod = Context.instence.method("SendCode")

        invokeMethod.add("strMobile", strMobile)
        invokeMethod.add("strMsgType", strMsgType)

        val webResult = invokeMethod.invokeResult()

        return webResult
    }

    /**
     * 验证码验证方法
     * @param strMobile 手机号
     * @param strCode 验证码
     */
    fun validCode(strMobile: String, strCode: String): WebResult {
        val invokeMethod = Context.instence.method("ValidCode")
        invokeMethod.add("strMobile", strMobile)
        invokeMethod.add("strCode", strCode)
        val webResult = invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 设置用户密码
     * @param strMobile 手机号
     * @param strNewPwd 用户新密码
     */
    fun setPWD(strMobile: String, strNewPwd: String): WebResult {
        val invokeMethod = Context.instence.method("SetPWD")
        invokeMethod.add("strMobile", strMobile)
        invokeMethod.add("strNewPwd", strNewPwd)
        val webResult = invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 修改密码
     * @param strMobile 手机号
     * @param strOldPwd 用户旧密码
     * @param strNewPwd 用户新密码
     */
    fun modifyPWD(strMobile: String, strOldPwd: String, strNewPwd: String): WebResult {
        // This is the first method that uses optrationInstance() rather than instence.
        val invokeMethod = Context.optrationInstance().method("ModifyPWD")
        invokeMethod.add("strMobile", strMobile)
        invokeMethod.add("strOldPwd", strOldPwd)
        invokeMethod.add("strNewPwd", strNewPwd)
        val webResult = invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 编辑用户基础信息
     * @param strMobile 手机
     * @param strUserName 用户名
     * @param strName 姓名
     * @param strAddress 通讯地址
     * @param strEmail 邮箱
     * @param strSex 性别
     * @param strBirthday 生日
     * @param strRemarks 备注
     */
    fun modifyBaseInfo(strMobile:String,strUserName:String,strName:String,strAddress:String,strEmail:String,strSex:String,strBirthday:String,strRemarks:String):
            WebResult{
        val invokeMethod=Context.optrationInstance().method("ModifyBaseInfo")
        invokeMethod.add("strMobile",strMobile)
        invokeMethod.add("strUserName",strUserName)
        invokeMethod.add("strName",strName)
        invokeMethod.add("strAddress",strAddress)
        invokeMethod.add("strEmail",strEmail)
        invokeMethod.add("strSex",strSex)
        invokeMethod.add("strBirthday",strBirthday)
        invokeMethod.add("strRemarks",strRemarks)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }


    /**
     * 添加用户设备
     * @param strMobile 手机号
     * @param strEquipCode 设备编码
     * @param strName 设备名称
     * @param strMac 设备MAC地址
     * @param strCate 品类编号
     * @param strLongitude 经度
     * @param strLatitude 维度
     */
    fun equipmentAdd(strMobile:String, strEquipCode:String, strName:String, strMac:String,
                     strCate:String, strLongitude:String, strLatitude:String):WebResult{

        val invokeMethod=Context.optrationInstance().method("EquipmentAdd")
        invokeMethod.add("strMobile",strMobile)
        invokeMethod.add("strEquipCode",strEquipCode)
        invokeMethod.add("strName",strName)
        invokeMethod.add("strMac",strMac)
        invokeMethod.add("strCate",strCate)
        invokeMethod.add("strLongitude",strLongitude)
        invokeMethod.add("strLatitude",strLatitude)
        val webResult=invokeMethod.invokeResult()
        return webResult

    }

    /**
     * 删除用户设备
     * @param strMobile 手机号
     * @param strEquipCode 设备编码
     */
    fun equipmentDelete(strMobile:String,strEquipCode:String):WebResult{
        val invokeMethod=Context.optrationInstance().method("EquipmentDelete")
        invokeMethod.add("strMobile",strMobile)
        invokeMethod.add("strEquipCode",strEquipCode)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }

    /**
     *控制指令记录
     * @param strMobile 手机号
     * @param strEquipCode 设备编码
     * @param strControlName  指令名称
     * @param strControlTime  指令发生时间
     * @param strControlResult 指令执行结果
     */
    fun controlInstructionAdd(strMobile:String,strEquipCode:String,strControlName:String,
                              strControlTime:String,strControlResult:String):WebResult{
        val invokeMethod=Context.optrationInstance().method("ControlInstructionAdd")
        invokeMethod.add("strMobile",strMobile)
        invokeMethod.add("strEquipCode",strEquipCode)
        invokeMethod.add("strControlName",strControlName)
        invokeMethod.add("strControlTime",strControlTime)
        invokeMethod.add("strControlResult",strControlResult)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 采集设备的运行数据
     * @param strMobile 手机号
     * @param equipCode 设备编码
     * @param strSwitch 电源开关状态
     * @param autoMode 自动模式
     * @param sleepMode 睡眠模式
     * @param anion 负离子发生器
     * @param childrenLock 儿童锁
     * @param windSpeed 风速
     * @param timing 定时器
     * @param timingHour 定时器的小时数
     * @param timingMinute 定时器的分钟数
     * @param inSidePM25 室内PM25
     * @param outSidePM25 室外PM25
     * @param preFilterUsed 过滤网使用时间
     * @param hepaFilterUsed 高效滤网使用时间
     */
    fun equipmentDataAdd(strMobile:String, collectionTime:String, equipCode:String, strSwitch:String, autoMode:String,
                         sleepMode:String, anion:String, childrenLock:String, windSpeed:String,
                         timing:String, timingHour:String, timingMinute:String, inSidePM25:String,
                         outSidePM25:String, preFilterUsed:String, hepaFilterUsed:String,strHumidity:String,strTemperature:String):WebResult{
        // The strings passed to add are the server's parameter names and must match exactly. Here
        // several of them lack the str prefix (collectionTime, equipCode, autoMode and others),
        // unlike the keys elsewhere. Renaming the Kotlin parameters must not change these strings.
        val invokeMethod=Context.optrationInstance().method("EquipmentDataAdd")
        invokeMethod.add("strMobile",strMobile)
        // collectionTime is sent although the KDoc above does not list it, and the same holds for
        // strHumidity and strTemperature.
        invokeMethod.add("collectionTime",collectionTime)
        invokeMethod.add("equipCode",equipCode)
        invokeMethod.add("strSwitch",strSwitch)
        invokeMethod.add("autoMode",autoMode)
        invokeMethod.add("sleepMode",sleepMode)
        invokeMethod.add("anion",anion)
        invokeMethod.add("childrenLock",childrenLock)
        invokeMethod.add("windSpeed",windSpeed)
        invokeMethod.add("timing",timing)
        invokeMethod.add("timingHour",timingHour)
        invokeMethod.add("timingMinute",timingMinute)
        invokeMethod.add("inSidePM25",inSidePM25)
        invokeMethod.add("outSidePM25",outSidePM25)
        invokeMethod.add("preFilterUsed",preFilterUsed)
        invokeMethod.add("hepaFilterUsed",hepaFilterUsed)
        invokeMethod.add("strHumidity",strHumidity)
        invokeMethod.add("strTemperature",strTemperature)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 共享设备
     * @param strMobile 源手机号码
     * @param strNewMobile 共享手机号码
     */
    fun shareAllEquipment(strMobile:String,strNewMobile:String):WebResult{
        // The name ShareAllEquipment and the absence of a device code mean this call takes no
        // per-device selection. It only pairs the owner's number with the new number.
        val invokeMethod=Context.optrationInstance().method("ShareAllEquipment")
        invokeMethod.add("strMobile",strMobile)
        invokeMethod.add("strNewMobile",strNewMobile)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 删除共享
     * @param strMobile 分享者手机号码
     * @param strShareMobile 被分享者手机号码
     */
    fun deleteShare(strMobile: String,strShareMobile:String):WebResult{
        // The second key here is strShareMobile, not strNewMobile as in shareAllEquipment, even
        // though both carry the other user's number.
        val invokeMethod=Context.optrationInstance().method("DeleteShare")
        invokeMethod.add("strMobile",strMobile)
        invokeMethod.add("strShareMobile",strShareMobile)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 读取多个手机对应用户信息
     * @param strMobile 手机号码
     * @param strUIDs uid
     */
    fun readMobiles(strMobile: String,strUIDs: String):WebResult{
        val invokeMethod=Context.optrationInstance().method("ReadMobiles")
        invokeMethod.add("strMobile",strMobile)
        // strUIDs is a single string. Any joining of several ids must be done by the caller before
        // this call.
        invokeMethod.add("strUIDs",strUIDs)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 获取用户资料
     * @param strMobile 手机
     */
    fun loadEndUserInfo(strMobile: String):WebResult{

        val invokeMethod=Context.optrationInstance().method("LoadEndUserInfo")
        invokeMethod.add("strMobile",strMobile)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }

    /**
     * 获取品类下设备
     * @param strMobile 手机号码
     */
    fun queryEquipment(strMobile:String):WebResult{
        val invokeMethod=Context.optrationInstance().method("QueryEquipment")
        invokeMethod.add("strMobile",strMobile)
        val webResult=invokeMethod.invokeResult()
        return webResult
    }

    /**
     * SPC 品类触控板，品类编号固定为353
     *@param strMobile 手机号码
     */
    fun  readKPByID(strMobile:String):WebResult{
        val invokeMethod=Context.optrationInstance().method("ReadKPByID")
        invokeMethod.add("strMobile",strMobile)
        // The category number is fixed here, so this method cannot query any other category. A
        // caller needing another one cannot pass it through this signature.
        invokeMethod.add("strCateNo","353")
        val webResult=invokeMethod.invokeResult()
        return webResult
    }
}
