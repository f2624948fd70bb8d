/*
 * Sends the chat history to the AI chat service and reports the reply through a callback as a list
 * of messages plus a status code. Messages are filtered and percent-escaped, wrapped in one
 * request, and the "list" array in the response is parsed back into AIMessageReq items. The code
 * is 0 on success or when nothing is sent, 502 for an AiChatException with code 311, and 501 for
 * any other failure.
 */
package app.chat.api

import aichat.AiChatApi
import aichat.AiChatException
import com.lib.torvimex.api.base.AIMessageReq
import com.lib.torvimex.api.base.MessageReqData
import flows.catchError
import flows.collectCatching
import logging.Log2
import app.chat.model.ChatMessageItem
import org.json.JSONArray
import org.json.JSONObject

internal class MessageSender(
    private val service: AiChatApi
) {

    suspend fun sendMessage(
        list: MutableList<ChatMessageItem>?,
        callback: ((List<AIMessageReq>, Int) -> Unit)?
    ) {

        // 过滤掉所有 type=11 的元素
        val messages = list?.filterNot { it.type() == 11 }

        // A null list, or one left empty by the filter, reports code 0 with no reply and sends no
        // request.
        if (messages.isNullOrEmpty()) {
            callback?.invoke(emptyList(), 0)
            return
        }

        // "%" must be escaped first, or the "%" added by the later replacements would be escaped
        // again. So "a+b" is sent as "a%2Bb".
        val aiMessageReqs = messages.map { msg ->
            val safeContent = msg.content()
                .replace("%", "%25")
                .replace("#", "%23")
                .replace("&", "%26")
                .replace("=", "%3D")
                .replace("+", "%2B")

            AIMessageReq(msg.actType(), safeContent)
        }

        // 构造请求体
        val requestData = MessageReqData(aiMessageReqs)

        service.request {
            it.request(requestData)
        }.catchError {
            // A failure that is not an AiChatException makes the cast throw, and that case also
            // falls through to 501.
            val code = try {
                if ((this as AiChatException).code == 311) 502 else 501
            } catch (e: Exception) {
                501
            }
            callback?.invoke(emptyList(), code)
            Log2.error("----sendMessage-${messages.firstOrNull()?.content()}-send-fail--")
        }.collectCatching {
            // A response that arrives but is not valid is reported as 501, the same code as an
            // unrecognised failure.
            if (it.isValid) {
                val list = mutableListOf<AIMessageReq>()
                (it.data)?.let { data ->
                    val jsonObj = JSONObject(data)
                    // A missing "list" gives an empty reply that is still reported with code 0.
                    // Missing act_type or content fields become 0 and an empty string.
                    val jsonArray = jsonObj.optJSONArray("list") ?: JSONArray()
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val jsonObject = jsonArray.optJSONObject(i)
                        val actType = jsonObject.optInt("act_type")
                        val content = jsonObject.optString("content")
                        list.add(AIMessageReq(actType, content))
                    }
                }
                callback?.invoke(list, 0)
                Log2.tag("MessageFlowSender")
                    .info("----MessageFlowSender-${messages.firstOrNull()?.content()}-send-success--")
            } else {
                callback?.invoke(emptyList(), 501)
                Log2.tag("MessageFlowSender").error(
                    "----MessageFlowSender-code:${it.code} ${messages.firstOrNull()?.content()}" +
                            "-send-fail--"
                )
            }
        }
    }
}
