/*
 * Serializable data class tying a home's id and name to its mutable room list, which @JvmField
 * exposes as a plain Java field.
 */
package com.velteto.airpurification.entity

import java.io.Serializable

data class Home (
    var id: String,
    var name: String,
    @JvmField var rooms: ArrayList<Room>
) : Serializable
