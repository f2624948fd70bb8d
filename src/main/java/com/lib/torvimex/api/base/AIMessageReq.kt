/*
 * Carries one chat message's action type and text, exposing both through ChatMessageItem with a
 * fixed type of 0.
 */
package com.lib.torvimex.api.base

import androidx.annotation.Keep
import app.chat.model.ChatMessageItem

@Keep
data class AIMessageReq(
    val act_type: Int,
    val content: String
) : ChatMessageItem {
    override fun type(): Int = 0
    override fun content(): String = content
    override fun actType(): Int = act_type
}
