/*
 * Extension helpers that derive a level from the systolic and diastolic readings and turn stored
 * gender and note keys into localized strings through the app-wide context.
 */
package app.bloodpressure.format

import app.core.AppContextHolder
import app.filter.TextResourceIds
import app.util.AppUtils
import bloodpressure.data.BloodPressureLevel
import com.lib.bloodpressure.db.BloodPressureInfo

fun BloodPressureInfo.pressureLevel(): BloodPressureLevel =
    BloodPressureLevel.of(this.systolic, this.diastolic)

fun BloodPressureInfo.genderLabel(): String =
    AppContextHolder.context.getString(AppUtils.themeResIdFor(this.gender))

fun BloodPressureInfo.translateNotes(): List<String> {
    // Null notes give an empty list; each note is passed to findLocalizedString with the
    // typeTwoIds table.
    val notes = this.notes ?: return emptyList()
    return notes.map { note ->
        AppUtils.findLocalizedString(AppContextHolder.context, note, TextResourceIds.typeTwoIds)
    }
}
