/*
 * Wraps the platform attribution-measurement service in suspend functions. MeasurementApiImpl
 * obtains MeasurementManager once, at construction. Each method passes its arguments to the
 * matching manager call along with an OutcomeReceiver built from a cancellable continuation, so
 * the coroutine resumes with the result or throws the reported error. Using Runnable::run as the
 * executor makes that receiver run directly on the thread the platform delivers the outcome on.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementApi {

    /**
     * Returns the measurement API status reported by the platform.
     */
    abstract suspend fun getApiStatus(): Int

    abstract suspend fun registerTrigger(trigger: Uri)

    abstract suspend fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?
    )

    /**
     * API-level lint checks are suppressed here, so callers must construct this class only where
     * MeasurementManager exists. Assigning a null service to the non-null field throws during
     * construction.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class MeasurementApiImpl(context: Context) : MeasurementApi() {
        private val mMeasurementManager: MeasurementManager =
            context.getSystemService(MeasurementManager::class.java)

        override suspend fun getApiStatus(): Int {
            // Resumes with the status integer that the platform reports.
            return suspendCancellableCoroutine { continuation ->
                mMeasurementManager.getMeasurementApiStatus(
                    Runnable::run,
                    continuation.asOutcomeReceiver()
                )
            }
        }

        override suspend fun registerTrigger(trigger: Uri) {
            // The type argument Any only serves to build the receiver. The value the coroutine
            // resumes with is discarded, and the function returns Unit.
            suspendCancellableCoroutine<Any> { continuation ->
                mMeasurementManager.registerTrigger(
                    trigger,
                    Runnable::run,
                    continuation.asOutcomeReceiver()
                )
            }
        }

        override suspend fun registerSource(
            attributionSource: Uri,
            inputEvent: InputEvent?
        ) {
            suspendCancellableCoroutine<Any> { continuation ->
                mMeasurementManager.registerSource(
                    /* attributionSource = */ attributionSource,
                    /* inputEvent = */ inputEvent,
                    Runnable::run,
                    continuation.asOutcomeReceiver()
                )
            }
        }

        // Converts the request with toAdServices before handing it to the manager. The two web
        // registration methods below follow the same pattern.
        suspend fun deleteRegistrations(request: BSHistoryFragment) {
            suspendCancellableCoroutine<Any> { continuation ->
                mMeasurementManager.deleteRegistrations(
                    request.toAdServices(),
                    Runnable::run,
                    continuation.asOutcomeReceiver()
                )
            }
        }

        suspend fun registerWebSource(sourceRegistration: ResultLoadCoroutine) {
            suspendCancellableCoroutine<Any> { continuation ->
                mMeasurementManager.registerWebSource(
                    sourceRegistration.toAdServices(),
                    Runnable::run,
                    continuation.asOutcomeReceiver()
                )
            }
        }

        suspend fun registerWebTrigger(triggerRegistration: ResultStepCountListener) {
            suspendCancellableCoroutine<Any> { continuation ->
                mMeasurementManager.registerWebTrigger(
                    triggerRegistration.toAdServices(),
                    Runnable::run,
                    continuation.asOutcomeReceiver()
                )
            }
        }
    }
}
