package com.lib.bloodsugar.data

/** The glucose units; the ordinal is the stored setting (AppSettings.glucoseUnit): 0 mg/dL, 1 mmol/L. */
enum class BloodSugarUnit {
    MG_DL,
    MMOL_L
}
