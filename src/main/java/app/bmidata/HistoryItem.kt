package app.bmidata

import com.lib.bmi.db.BMIDataBean

/** A row of the BMI history list: 0 a day title, 1 a record, 2 an ad. */
class HistoryItem(val itemType: Int, val title: String = "", val bean: BMIDataBean? = null)
