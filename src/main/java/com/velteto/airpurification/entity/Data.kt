/*
 * Serializable record that bundles share, home and weather lists with device and account fields.
 * Properties marked @JvmField appear to Java as public fields, without getters or setters.
 */
package com.velteto.airpurification.entity

import java.io.Serializable

import com.velteto.airpurification.entity.ShareList
import com.velteto.airpurification.entity.Home

data class Data(
        var ShareList: ArrayList<ShareList>,
        @JvmField var homes: ArrayList<Home>,
        @JvmField var WeatherInfo: ArrayList<WeatherInfo>,
        var data: Code,
        var code: String,
        @JvmField var kindId: String,
        @JvmField var modelId: String,
        @JvmField var kindName: String,
        var state: String,
        @JvmField var puId: String,
        @JvmField var id: String,
        var name: String,
        var password: String
) : Serializable
