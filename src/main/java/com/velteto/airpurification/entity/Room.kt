/*
 * Serializable room record that holds a mutable list of Pus entries.
 */
package com.velteto.airpurification.entity

import java.io.Serializable
import java.util.ArrayList

data class Room(var id: String, var name: String, var type: String, @JvmField var pus: ArrayList<Pus>) : Serializable
