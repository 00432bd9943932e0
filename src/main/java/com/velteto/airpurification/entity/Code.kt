/*
 * Serializable wrapper for one code string, held in Data.data.
 */
package com.velteto.airpurification.entity

import java.io.Serializable

data class Code(
        val code: String
) : Serializable
