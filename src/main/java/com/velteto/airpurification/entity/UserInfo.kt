package com.velteto.airpurification.entity

/**
appDesc : 用户实体
字段名沿用接口返回的键名
 */
data class UserInfo(
    @JvmField var BE01: String,
    var BE02: String,
    var BE04: String,
    var BE06: String,
    var BE07: String,
    var BE08: String,
    var BE09: String,
    var BE18: String
)
