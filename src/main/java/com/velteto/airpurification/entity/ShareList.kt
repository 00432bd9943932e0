/*
 * Mutable, Java-serializable value holding an id, name and password.
 */
package com.velteto.airpurification.entity

import java.io.Serializable

/**
 * Data-class equality and hashing compare all three fields, password included.
 */
data class ShareList(
    var id: String,
    var name: String,
    var password: String,
) : Serializable
