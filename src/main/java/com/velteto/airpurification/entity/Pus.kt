/*
 * Serializable data holder; Java reads its @JvmField properties as plain public fields.
 */
package com.velteto.airpurification.entity

import java.io.Serializable

data class Pus(@JvmField var id: String, @JvmField var name: String, var location: String, @JvmField var share: Int, @JvmField var state: Int, var modelId: String) : Serializable
