package com.velteto.airpurification.entity

import java.io.Serializable

import com.velteto.airpurification.entity.ShareList
import com.velteto.airpurification.entity.Home

/**
 * Serializable so an instance can be passed as an Intent or Bundle extra.
 */
data class Data(
        var ShareList: ArrayList<ShareList>,
        var homes: ArrayList<Home>,
        var data: Code,
        var code: String,
        var kindId: String,
        var modelId: String,
        var kindName: String,
        var state: String,
        var puId: String,
        var id: String,
        var name: String,
        var password: String
) : Serializable
