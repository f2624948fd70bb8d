/*
 * Shows gender, age, glucose unit, weight unit and height unit as text rows. Tapping a row opens a
 * picker whose callback writes the value to AppSettings or HealthDataPrefs and then calls refresh.
 * The stored codes differ from picker positions, so each row maps positions to codes on a pick and
 * codes back to positions when the picker opens and when the row is shown.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.widget.TextView
import app.bmidata.HealthDataPrefs
import app.filter.AppSettings
import app.util.AppUtils
import bottomsheet.BaseActivity
import com.lib.bloodsugar.data.BloodSugarUnit
import heartrate.heartratemonitor.bloodpressure.R
import ui.picker.AgePickerDialog
import ui.picker.CommonPickerDialog

/** The user's profile: the gender, age and units new records start with. */
class MyProfileActivity : BaseActivity() {

    /**
     * A picked position is stored as the glucose unit, and refresh indexes this list with the
     * stored value, so the order must follow BloodSugarUnit.
     */
    private val glucoseUnits = listOf(R.string.bs_unit_mg_dl, R.string.bs_unit_mmol_l) // BloodSugarUnit order
    /**
     * Row 0 (kg) is stored as 1 and row 1 as 0; any stored value other than 1 shows as lb.
     */
    private val weightUnits = listOf("kg", "lb") // stored 1 = kg, 0 = lb
    /**
     * Row 0 is stored as 0 and row 1 as 3; any stored value other than 0 shows as ft · in.
     */
    private val heightUnits = listOf("cm", "ft · in") // stored 0 = cm, 3 = ft · in

    override fun getLayoutId(): Int = R.layout.activity_my_profile

    override fun initView() {
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
        row(R.id.tvGender).setOnClickListener {
            val items = listOf(getString(R.string.female), getString(R.string.male))
            // Code 2 opens on row 0 (female) and any other code on row 1; picking row 0 stores 2,
            // row 1 stores 1.
            CommonPickerDialog(this, if (AppSettings.gender == 2) 0 else 1, getString(R.string.me_gender), items) {
                AppSettings.gender = if (it == 0) 2 else 1
                refresh()
            }.show()
        }
        // The dialog only gets a refresh callback; this screen writes no age itself.
        row(R.id.tvAge).setOnClickListener { AgePickerDialog(this, AppSettings.age, fun() { refresh() }).show() }
        row(R.id.tvGlucoseUnit).setOnClickListener {
            CommonPickerDialog(this, AppSettings.glucoseUnit, getString(R.string.me_glucose_unit), glucoseUnits.map { getString(it) }) {
                AppSettings.glucoseUnit = BloodSugarUnit.values()[it].ordinal
                refresh()
            }.show()
        }
        row(R.id.tvWeightUnit).setOnClickListener {
            CommonPickerDialog(this, if (HealthDataPrefs.weightUnit == 1) 0 else 1, getString(R.string.weight_unit), weightUnits) {
                HealthDataPrefs.saveWeightUnit(if (it == 0) 1 else 0)
                refresh()
            }.show()
        }
        row(R.id.tvHeightUnit).setOnClickListener {
            CommonPickerDialog(this, if (HealthDataPrefs.heightUnit == 0) 0 else 1, getString(R.string.height_unit), heightUnits) {
                HealthDataPrefs.saveHeightUnit(if (it == 0) 0 else 3)
                refresh()
            }.show()
        }
        // Fills the rows from the stored values before any picker is used.
        refresh()
    }

    private fun row(id: Int): TextView = findViewById(id)

    /**
     * Rewrites every row from the stored values, not only the one just changed.
     */
    private fun refresh() {
        row(R.id.tvGender).text = getString(R.string.me_gender) + ": " + getString(AppUtils.themeResIdFor(AppSettings.gender))
        row(R.id.tvAge).text = getString(2131951663, AppSettings.age.toString())
        // The stored unit indexes glucoseUnits directly, so a value outside 0..1 throws here.
        row(R.id.tvGlucoseUnit).text = getString(R.string.me_glucose_unit) + ": " + getString(glucoseUnits[AppSettings.glucoseUnit])
        row(R.id.tvWeightUnit).text = getString(R.string.weight_unit) + ": " + weightUnits[if (HealthDataPrefs.weightUnit == 1) 0 else 1]
        row(R.id.tvHeightUnit).text = getString(R.string.height_unit) + ": " + heightUnits[if (HealthDataPrefs.heightUnit == 0) 0 else 1]
    }
}
