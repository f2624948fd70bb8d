package bottomsheet

import androidx.lifecycle.ViewModel

/**
 * The record view models' base: the time range and the enabled flag under the names each
 * subclass overrides (by default the whole time line, enabled).
 */
open class BaseViewModel : ViewModel() {
    /** The model's one-off events (a host screen may finish on one); none unless a subclass has them. */
    open val eventFlow: kotlinx.coroutines.flow.SharedFlow<Any>? get() = null

    open fun getMinTime(): Long = 0L
    open fun getMaxTime(): Long = Long.MAX_VALUE
    open fun getIsEnable(): Boolean = true

    open fun getMinTimeMillis(): Long = getMinTime()
    open fun getMaxTimeMillis(): Long = getMaxTime()
    open fun isFilterEnabled(): Boolean = getIsEnable()

    open fun startTimeMillis(): Long = getMinTime()
    open fun endTimeMillis(): Long = getMaxTime()
    open fun hasPremiumAccess(): Boolean = getIsEnable()

    open fun isFeatureEnabled(): Boolean = getIsEnable()
    open fun getIntervalMillis(): Long = getMinTime()
    open fun getTimeoutMillis(): Long = getMaxTime()
}
