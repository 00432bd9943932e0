/*
 * Holds three mutable string values, BQ01, BQ02 and BQ03, as a data class.
 */
package com.velteto.airpurification.entity

data class Equipment(
    var BQ01: String,
    var BQ02: String,
    var BQ03: String
)
