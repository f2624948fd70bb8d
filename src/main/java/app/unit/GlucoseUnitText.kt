package app.unit

import heartrate.heartratemonitor.bloodpressure.R

/** The label of a glucose unit code (UnitMapper.unitsFor(2)): 2 = mmol/L, else mg/dL. */
object GlucoseUnitText {
    fun labelRes(unitCode: Int): Int = if (unitCode == 2) R.string.bs_unit_mmol_l else R.string.bs_unit_mg_dl
}
