/*
 * Holds fixed groups of resource ids and the screen's short and long sides in pixels, all computed
 * once in the object's initializer. getIdsFor then picks a group for an AnalyticsEvents value.
 */
package app.filter

import android.content.res.Resources
import com.google.gson.internal.e_2

/** Resource id groups used across filters. */
object TextResourceIds {
    val minSide: Int
    val maxSide: Int
    val typeOneIds: List<Int>
    val typeTwoIds: List<Int>
    val typeThreeIds: List<Int>
    val typeFourIds: List<Int>
    val cache = ArrayList<Any>()
    var isLoaded = false

    init {
        e_2.l("", "")
        val displayMetrics = Resources.getSystem().displayMetrics
        // Taking the min and max makes these values independent of orientation: a 1080x2400
        // display gives minSide 1080 and maxSide 2400 in either rotation.
        minSide = minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        maxSide = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        typeOneIds = listOf(
            *arrayOf(
            2131951692,
            2131952170,
            2131951923,
            2131951922,
            2131951921,
            2131952169
        )
        )
        // Overlaps typeOneIds, since five of that list's six ids appear here as well.
        typeTwoIds = listOf(
            *arrayOf(
            2131951920,
            2131951924,
            2131951692,
            2131952170,
            2131951923,
            2131951922,
            2131951925,
            2131951921,
            2131952029
        )
        )
        typeThreeIds = listOf(
            *arrayOf(
            2131951859,
            2131951735,
            2131951732,
            2131951731,
            2131951694,
            2131951736,
            2131951730,
            2131951733,
            2131951830
        )
        )
        // Shares two ids with typeThreeIds, so the same id can belong to more than one group.
        typeFourIds = listOf(
            *arrayOf(
            2131951657,
            2131951691,
            2131951658,
            2131951693,
            2131951730,
            2131951678,
            2131951661,
            2131951830,
            2131951677
        )
        )
    }

    /**
     * Each group serves a pair of event values, and every other AnalyticsEvents value falls
     * through to typeFourIds.
     */
    fun getIdsFor(type: AnalyticsEvents): List<Int> = when (type) {
        AnalyticsEvents.TYPE_ONE, AnalyticsEvents.HEART_RATE -> typeOneIds
        AnalyticsEvents.TYPE_TWO, AnalyticsEvents.BLOOD_PRESSURE -> typeTwoIds
        AnalyticsEvents.TYPE_THREE, AnalyticsEvents.BLOOD_SUGAR -> typeThreeIds
        else -> typeFourIds
    }
}
