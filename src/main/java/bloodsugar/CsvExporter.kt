/*
 * Turns a list of records into CSV text and passes it, with a generated file name, to saveCsvFile.
 * The header names each column, and the blood sugar column carries the unit chosen in settings.
 * Each record then yields a row of date, clamped value, age, gender text, stage code text, stage
 * label and notes. Notes are localized through CsvNoteMapper.
 */
package bloodsugar

import android.content.Context
import app.filter.AppSettings
import app.filter.TextResourceIds
import app.glucose.clampGlucose
import app.glucose.getGenderText
import app.glucose.getGlucoseStage
import app.glucose.getStageCode
import app.glucose.parseUserTags
import app.store.BSRecord
import app.store.BloodSugarStore
import app.unit.GlucoseUnitText
import app.units.UnitMapper
import app.util.AppUtils
import app.util.saveCsvFile
import java.text.SimpleDateFormat
import heartrate.heartratemonitor.bloodpressure.R
import java.util.Calendar

/**
 * Builds one CSV text from the given records, a header row then one row per record, and returns
 * the result of saveCsvFile.
 */
class CsvExporter(private val context: Context, private val records: List<BSRecord>) {
    /**
     * Serves as the joinToString transform, so each stored note is turned into its localized text
     * before it is written.
     */
    private inner class CsvNoteMapper(private val context: Context) : Function1<String, String> {

        override fun invoke(note: String) = AppUtils.findLocalizedString(context, note, TextResourceIds.typeThreeIds)
    }
    fun exportCSV(): Any? {
        val sb = StringBuilder()
        // title
        val unitId = GlucoseUnitText.labelRes(UnitMapper.unitsFor(2)[AppSettings.glucoseUnit])
        val unit = context.getString(unitId)
        sb.append(context.getString(2131951794)).append(",")
            .append(context.getString(R.string.blood_sugar_title)).append(" (").append(unit).append("),")
        sb.append(context.getString(2131951662)).append(",")
            .append(context.getString(2131951871)).append(",")
            .append(context.getString(2131951785)).append(",")
            .append(context.getString(2131952199)).append(",")
            .append(context.getString(2131951888))
            .append("\n")
        records.forEach { r ->
            val calendar = Calendar.getInstance().apply {
                timeInMillis = r.recordTime
            }
            // Dates are formatted in month/day/year hour:minute form, using the device's default
            // locale and time zone.
            sb.append(SimpleDateFormat("MM/dd/yyyy HH:mm").format(calendar.time)).append(",")
            sb.append(r.bloodSugar.clampGlucose()).append(",")
                .append(r.age).append(",")
                .append(r.getGenderText(context)).append(",")
                .append(context.getString(r.getStageCode()))
                .append(",")
                .append(context.getString(r.getGlucoseStage().getLabelRes()))
            val nodes = r.parseUserTags()
            sb.append(",")
            // A record with no tags gets "--". Otherwise tags a and b are written as "#a, #b"
            // inside double quotes, so their commas stay within one field.
            if (nodes.isEmpty()) {
                sb.append("--")
            } else {
                sb.append(nodes.joinToString(
                    ", #",
                    "\"#",
                    "\"",
                    transform = CsvNoteMapper(context)
                ))
            }
            sb.append("\n")
        }
        // The file name is the title with spaces turned into underscores, followed by the date
        // picker's minimum and maximum in month.day.year form and then .csv.
        var name = "${context.resources.getString(R.string.blood_sugar_title).replace(" ", "_")}"
        // filter
        val start = Calendar.getInstance().apply {
            timeInMillis = BloodSugarStore.getDatePickerMin()
        }.time
        val end = Calendar.getInstance().apply {
            timeInMillis = BloodSugarStore.getDatePickerMax()
        }.time
        name += "(${SimpleDateFormat("MM.dd.yyyy").format(start)}-${SimpleDateFormat("MM.dd.yyyy").format(end)})"
        name += ".csv"
        return context.saveCsvFile(
            name,
            sb.toString()
        )
    }
}
