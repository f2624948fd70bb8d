package extensions

import android.content.Context
import app.heartrate.model.BpmIntervalInfo
import app.heartrate.model.MeasureState
import com.lib.heartrate.db.HeartRateInfo
import ext.getZoneList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.core.AppContextHolder

/** This date written with [pattern]. */
fun Date.getFormatterDateTime(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/** The record's measure state as text (empty when none was picked). */
fun HeartRateInfo.getCategory(): String {
    val state = MeasureState.of(measureState) ?: return ""
    return AppContextHolder.get().getString(state.textRes)
}

/** The zone the bpm falls in, counted from 1 (0 when it lies outside all zones). */
fun HeartRateInfo.getLevel(): Int = getZoneList().indexOfFirst { it.isSelect } + 1

/** The zone the bpm falls in (the nearest end zone when it lies outside all). */
fun HeartRateInfo.getInterval(): BpmIntervalInfo {
    val zones = getZoneList()
    return zones.firstOrNull { it.isSelect } ?: if (bpm < zones.first().minValue) zones.first() else zones.last()
}

/** The record's note tags. */
fun HeartRateInfo.getTags(): List<String> = notes ?: emptyList()
