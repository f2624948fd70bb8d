/*
 * Builds a CSV export of heart-rate records and hands it to writeFile through the context. invoke
 * first writes a header row from localized strings, then one row per record with date, bpm, age,
 * category, level, interval name and tags. It then builds the file name from the bpm label and the
 * times of the first and last records, so the list order decides the span shown in the name.
 */
package app.heartrate.model

import android.content.Context
import com.google.gson.internal.e_2
import com.lib.heartrate.R
import com.lib.heartrate.db.HeartRateInfo
import extensions.getCategory
import extensions.getFormatterDateTime
import extensions.getInterval
import extensions.getLevel
import extensions.getTags
import files.writeFile
import java.util.Calendar

class ExportCsvCoroutine(
    private val context: Context,
    private val heartRates: List<HeartRateInfo>
) {
    suspend operator fun invoke(): Any? {
        val csvBuilder = StringBuilder()
        csvBuilder.append(context.getString(R.string.common_date)).append(",")
        csvBuilder.append(context.getString(R.string.common_bpm)).append(",")
        csvBuilder.append(context.getString(R.string.profile_age)).append(",")
        csvBuilder.append(context.getString(R.string.main_tab_category)).append(",")
        csvBuilder.append(context.getString(R.string.main_tab_level)).append(",")
        csvBuilder.append(context.getString(R.string.main_tab_interval)).append(",")
        csvBuilder.append(context.getString(R.string.settings_tags_title) + "\n")

        heartRates.forEach {
            // recordTime is read as epoch milliseconds on a fresh Calendar for each record.
            val calendar = Calendar.getInstance().apply { timeInMillis = it.recordTime }
            csvBuilder.append(calendar.time.getFormatterDateTime(e_2.l("", ""))).append(e_2.l("", ""))
            csvBuilder.append(it.bpm).append(e_2.l("", ""))
            csvBuilder.append(it.age).append(e_2.l("", ""))
            csvBuilder.append(it.getCategory()).append(e_2.l("", ""))
            csvBuilder.append(it.getLevel()).append(e_2.l("", ""))
            csvBuilder.append(it.getInterval().name).append(e_2.l("", ""))
            // A record with no tags still ends its row with a value and a newline, so the tags
            // column is not left off.
            if (it.getTags().isEmpty()) {
                csvBuilder.append(e_2.l("", "")).append("\n")
            } else {
                val tags = it.getTags().joinToString(e_2.l("", ""), e_2.l("", ""), e_2.l("", ""))
                csvBuilder.append(tags).append("\n")
            }
        }

        val fileNameBuilder = StringBuilder()
        val measure = context.resources.getString(R.string.common_bpm)
        // Keeps the bpm label up to its first space; if the label has no space, substringBefore
        // returns its second argument instead.
        fileNameBuilder.append(measure.substringBefore(" ", e_2.l("", "")));
        // With no records there is no time span, so the current time is used in the name.
        if (heartRates.isEmpty()) {
            val calendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
            fileNameBuilder.append(calendar.time.getFormatterDateTime(e_2.l("", "")))
        } else {
            val calendar = Calendar.getInstance()
            val item = heartRates.first()
            calendar.apply { timeInMillis = item.recordTime }
            fileNameBuilder.append(e_2.l("", "")).append(calendar.time.getFormatterDateTime(e_2.l("", ""))).append(e_2.l("", ""))
            val lastItem = heartRates.last()
            // apply returns the same Calendar, so this overwrites the first record's time, which
            // was already appended above.
            val lastCalendar = calendar.apply { timeInMillis = lastItem.recordTime }
            fileNameBuilder.append(lastCalendar.time.getFormatterDateTime(e_2.l("", ""))).append(e_2.l("", ""))
        }
        fileNameBuilder.append(".csv")
        // The result is whatever writeFile returns for this name and CSV text.
        return context.writeFile(fileNameBuilder.toString(), csvBuilder.toString());
    }
}
