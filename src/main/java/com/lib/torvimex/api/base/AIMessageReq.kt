package com.lib.torvimex.api.base

import androidx.annotation.Keep

@Keep
data class AIMessageReq(
    val act_type: Int,
    val content: String
)
