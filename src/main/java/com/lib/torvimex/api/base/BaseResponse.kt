/*
 * Holds a response payload with its status fields; callers check isValid, or call
 * throwAPIException to raise AiChatException with msg and code.
 */
package com.lib.torvimex.api.base

import androidx.annotation.Keep
import aichat.AiChatException

@Keep
class BaseResponse<T> {

    var data: T? = null

    val code: Int? = null

    val msg: String = ""

    val message: String = ""

    fun throwAPIException() {
        if (!isValid) {
            throw AiChatException(msg, code)
        }
    }

    /**
     * 规则：code==200 或 message=='success' 视为有效
     */
    val isValid: Boolean
        get() = (code ?: -1) == 200 || message == "success"
}
