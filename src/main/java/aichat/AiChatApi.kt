package aichat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.torvimex.api.base.BaseResponse
import com.lib.torvimex.api.base.MessageReqData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.net.HttpURLConnection
import java.net.URL

/** A failed chat request: [code] is the server's code (311 = the server could not answer) or the HTTP status. */
class AiChatException(message: String?, val code: Int?) : Exception(message)

/** The AI server's one call: POST <baseUrl>request with a MessageReqData JSON body; the answer is a BaseResponse whose data is a JSON string. */
class AiChatService(private val baseUrl: String) {

    fun request(data: MessageReqData): BaseResponse<String> {
        val connection = URL(baseUrl.trimEnd('/') + "/request").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(Gson().toJson(data).toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            if (status !in 200..299) throw AiChatException(connection.responseMessage, status)
            val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val response: BaseResponse<String> =
                Gson().fromJson(body, object : TypeToken<BaseResponse<String>>() {}.type)
            response.throwAPIException()
            return response
        } finally {
            connection.disconnect()
        }
    }
}

/** Runs calls on [service] off the main thread, each as a one-value Flow. */
class AiChatApi(private val service: AiChatService) {
    fun <T> request(call: suspend (AiChatService) -> BaseResponse<T>): Flow<BaseResponse<T>> =
        flow { emit(call(service)) }.flowOn(Dispatchers.IO)
}
