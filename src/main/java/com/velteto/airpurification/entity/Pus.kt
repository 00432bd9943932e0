package com.velteto.airpurification.entity

/**
 * Every field is var, so equals and hashCode change whenever a field is reassigned.
 */
data class Pus(var id: String, var name: String, var location: String, var share: Int, var state: Int, var modelId: String)
