package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.CancellationException
import logging.Log2

/** Hands an upstream failure to [onError] (with the error as receiver) instead of throwing it. */
fun <T> Flow<T>.catchError(onError: suspend Throwable.() -> Unit): Flow<T> = catch { it.onError() }

/** Collects each value; a failure in [action] is logged, not thrown. */
suspend fun <T> Flow<T>.collectCatching(action: suspend (T) -> Unit) {
    try {
        collect { action(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log2.error("collectCatching: ${e.message}")
    }
}
