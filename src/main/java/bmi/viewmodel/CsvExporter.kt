/*
 * Writes the currently shown BMI records, filtered or sample, out through BmiDataHelper.exportCsv.
 */
package bmi.viewmodel

import android.content.Context
import app.bmidata.BmiDataHelper

class CsvExporter(private val context: Context, private val viewModel: BMIViewModel) {
    suspend fun export() {
        val records = viewModel.filteredRecordsState.value
        BmiDataHelper.exportCsv(context, records)
    }
}
