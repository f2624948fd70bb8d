package app.util

import app.bmidata.HealthDataPrefs

/** Saves this weight (kg) as the last weight, the next new record's default. */
fun Double.saveWeightValue() {
    HealthDataPrefs.lastWeight = this.toFloat()
}
