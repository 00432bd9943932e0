package com.velteto.airpurification.entity

/**
appDesc : 版本实体
 */
data class Verson(
    /**
    　* 版本
    　*/
    var varVerson: String,
    /**
    　* APK下载地址
    　*/
    var varApkUrl: String,
    /**
    　* APK图片地址
    　*/
    var varPicUrl: String,
    /**
     * 微信公众号
     */
    var varWeiUrl:String,
    /**
     * 微信公共号图片地址
     */
    var varWeiPicUrl:String,
)
