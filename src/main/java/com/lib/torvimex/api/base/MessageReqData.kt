/*
 * Bundles the chat messages to send with package and version values taken from NetworkUtils by
 * default.
 */
package com.lib.torvimex.api.base

import a1.NetworkUtils
import androidx.annotation.Keep

@Keep
data class MessageReqData(
    val list: List<AIMessageReq>,
    val pkg: String = NetworkUtils.APPLICATION_ID,
    val version: String = NetworkUtils.VERSION_CODE,
)
