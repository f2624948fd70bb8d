package export

import android.app.Activity
import android.widget.Toast
import app.bmidata.BmiDataHelper
import app.heartrate.animation.ConfirmDialog
import app.heartrate.db.HRDaoHelper
import app.store.BloodSugarDaoHelper
import bloodpressure.data.BPDataHelper
import bloodpressure.repository.BloodPressureRepository
import bloodsugar.BsDataHelper
import com.lib.bmi.db.BMIDaoHelper
import heartrate.feature.exportToCsvFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Asks, then exports every stored record as CSV, one file per record type, through the record helpers' exporters. */
class ExportDialog(activity: Activity) : ConfirmDialog(
    activity, null, 2131952233, android.R.string.ok, android.R.string.cancel, null, { exportAll(activity) }
) {
    companion object {
        /** Heart-rate, blood pressure, blood sugar and BMI records, each written by its own exporter; a toast tells when done. */
        fun exportAll(activity: Activity) {
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    HRDaoHelper.getAllRecords().exportToCsvFile(activity)
                    BPDataHelper.exportCSV(activity, BloodPressureRepository.queryAll())
                    BsDataHelper.exportCSV(activity, BloodSugarDaoHelper.loadRecordsBetween())
                    BmiDataHelper.exportCsv(activity, BMIDaoHelper.queryAllRecords())
                }
                Toast.makeText(activity, 2131951964, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
