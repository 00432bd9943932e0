/*
 * Carries one web response: a success flag, a message, and string and list fields in one mutable
 * data class.
 */
package com.velteto.airpurification.entity

/**
 * Every parameter is required and non-null, so callers must pass empty strings or lists when a
 * value is absent.
 */
data class WebResult(
    var bSuccess: Boolean,
    var strMsg:String,
    var PMKEY:String,
    var PrevFilter:String,
    var HepaFilter:String,
    var Verson:ArrayList<Verson>,
    var EquipmentList:ArrayList<Equipment>,
    var UserPartInfo:ArrayList<UserInfo>,
    var UserInfo:ArrayList<UserInfo>,
    var BE13:String,
    var BE14:String,
    var ShareResultUID:String
)
