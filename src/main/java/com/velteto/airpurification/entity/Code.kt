package com.velteto.airpurification.entity

/**
 * Holds one code string; Data carries it in its data field.
 */
data class Code(
        val code: String
)
