/*
 * Wraps the platform TopicsManager in a suspending call. h builds a GetTopicsRequest through the
 * overridable buildRequest, suspends until getTopics delivers its outcome, then copies each
 * returned platform topic into a Topic2 inside a TopicsResponse. Subclasses change only how the
 * request is built.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import androidx.core.os.asOutcomeReceiver
import androidx.fragment.app.v_2
import java.util.ArrayList
import kotlinx.coroutines.suspendCancellableCoroutine

@SuppressLint("NewApi")
open class TopicsClient(
    val topicsManager: TopicsManager
) : v_2() {
    /**
     * Sets only the SDK name and does not pass shouldRecordObservation on; TopicsManagerAdapter
     * overrides this to add it.
     */
    open fun buildRequest(request: TopicsRequest):
            GetTopicsRequest {
        return GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .build()
    }

    /**
     * An error delivered to the outcome receiver resumes the coroutine with that exception, so it
     * is thrown from this call.
     */
    override suspend fun h(request: TopicsRequest):
            TopicsResponse {
        val getTopicsRequest = buildRequest(request)
        // Runs the platform callback on the calling thread and resumes with its outcome.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            topicsManager.getTopics(getTopicsRequest, Runnable::run, continuation.asOutcomeReceiver())
        }
        // Copies each topic field by field in the platform's order; an empty platform list gives
        // an empty response.
        val topics = ArrayList<Topic2>()
        for (topic in response.topics) {
            topics.add(Topic2(topic.taxonomyVersion, topic.modelVersion, topic.topicId))
        }
        return TopicsResponse(topics)
    }
}
