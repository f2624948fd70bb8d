/*
 * Builds a TopicsClient on the context's TopicsManager system service and keeps the base request
 * building.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class TopicsManagerCompat(context: Context) : TopicsClient(
    context.getSystemService(TopicsManager::class.java)
) {
}
