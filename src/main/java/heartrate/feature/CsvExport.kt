package heartrate.feature

import android.content.Context
import app.heartrate.model.ExportCsvCoroutine
import com.lib.heartrate.db.HeartRateInfo

/** Writes these records to a CSV file (see [ExportCsvCoroutine]). */
suspend fun List<HeartRateInfo>.exportToCsvFile(context: Context): Any? = ExportCsvCoroutine(context, toList())()
