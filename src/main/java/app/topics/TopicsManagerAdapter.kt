/*
 * Builds a TopicsClient on the context's TopicsManager system service, and extends the request so
 * the caller's shouldRecordObservation flag reaches the platform, which the base builder leaves
 * out.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class TopicsManagerAdapter(context:  Context) : TopicsClient(
    context.getSystemService(
        TopicsManager::class.java
    )
) {
    override fun buildRequest(request: TopicsRequest) =
        GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .setShouldRecordObservation(request.shouldRecordObservation)
            .build()
}
