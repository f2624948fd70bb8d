/*
 * Turns BMI records into CSV text with a localized header row and one line per record, then saves
 * it under a date-range file name. Weight and height columns follow the units currently in
 * HealthDataPrefs rather than each record's own units. export returns whatever saveCsvFile
 * reports.
 */
package app.bmidata

import android.content.Context
import app.bmi.util.BmiUtils
import app.filter.TextResourceIds
import app.util.AppUtils
import app.util.TimeUtils
import heartrate.heartratemonitor.bloodpressure.R
import app.util.formatDecimal
import app.util.formatFloat
import app.util.saveCsvFile
import com.lib.bmi.db.BMIDataBean
import java.util.Calendar
import kotlin.math.roundToInt

class CsvExportCoroutine(private val context: Context, private val beans: List<BMIDataBean>) {
    fun export(): Boolean {
        val builder = StringBuilder()
        builder.append(context.getString(R.string.date) + ",")
        builder.append(context.getString(R.string.bmi) + " ,")
        // The header has eight columns, and each row below appends the same eight in this order.
        builder.append(context.getString(R.string.wt) + " (" + BmiUtils.getWeightUnitLabel() + "),")
        builder.append(
            context.getString(R.string.height) + " (" + (if (HealthDataPrefs.heightUnit == 3) "ft · in" else "cm") + "),"
        )
        builder.append(context.getString(R.string.age) + ",")
        builder.append(context.getString(R.string.gender) + ",")
        builder.append(context.getString(R.string.category) + ",")
        builder.append(context.getString(R.string.tag) + "\n")
        for (item in beans) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = item.recordTime
            builder.append(TimeUtils.time2String(calendar.time, "MM/dd/yyyy HH:mm"))
            builder.append(",")
            builder.append(formatFloat(item.bmi, 1))
            builder.append(",")
            // Weight is shown in the current preferred unit with two decimals.
            builder.append(formatDecimal(BmiUtils.getDisplayWeight(item, HealthDataPrefs.weightUnit), 2))
            builder.append(",")
            // Code 0 prints centimetres; any other code prints feet and rounded inches, e.g.
            // 5ft·8in.
            if (HealthDataPrefs.heightUnit == 0) {
                builder.append(formatDecimal(BmiUtils.getDisplayHeight(item, HealthDataPrefs.heightUnit), 1))
                builder.append(",")
            } else {
                val height = BmiUtils.toFeetInches(BmiUtils.getDisplayHeight(item, HealthDataPrefs.heightUnit))
                builder.append(height.first.toString() + "ft·" + height.second.roundToInt() + "in")
                builder.append(",")
            }
            builder.append(item.age)
            builder.append(",")
            builder.append(context.getString(AppUtils.themeResIdFor(item.gender)))
            builder.append(",")
            // The category is the name of the BMI range the record falls in, looked up against the
            // standards for that record.
            builder.append(BmiUtils.findBmiSlice(item, BmiUtils.loadBmiStandards(item)).name)
            builder.append(",")
            // Null or empty notes are written as "--" so the column is never blank.
            if (item.notes == null || item.notes.isEmpty()) {
                builder.append("--")
            } else {
                // Notes are localized, prefixed with #, and wrapped in quotes so their commas stay
                // in one field, e.g. "#a, #b".
                builder.append(
                    item.notes.joinToString(
                        separator = ", #", prefix = "\"#", postfix = "\""
                    ) { note -> AppUtils.findLocalizedString(context, note, TextResourceIds.typeFourIds) }
                )
            }
            builder.append("\n")
        }
        // The name is the localized title with spaces removed, followed by the saved range start
        // and end dates, e.g. Title(01.02.2024-01.09.2024).csv.
        val fileName = buildString {
            append(
                context.resources.getString(R.string.weight_bmi)
                    .replace(" ", "")
            ).append("(")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = HealthDataPrefs.rangeStartTime
            append(TimeUtils.time2String(calendar.time, "MM.dd.yyyy"))
                .append("-")
            calendar.timeInMillis = HealthDataPrefs.rangeEndTime
            append(TimeUtils.time2String(calendar.time, "MM.dd.yyyy"))
                .append(")")
        } + ".csv"
        val csvContent = builder.toString()
        return context.saveCsvFile(fileName, csvContent)
    }
}
