/*
 * Holds one mutable weight value with its date and modifyTime; @Keep keeps the class through code
 * shrinking.
 */
package com.google.code.health

import androidx.annotation.Keep

@Keep
data class UserWeightInfo(
    var weight: Double,
    var date: Long,
    var modifyTime: Long,
)
