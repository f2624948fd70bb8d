package app.units

/** The unit codes of a measurement type by setting index; glucose (type 2): 1 = mg/dL, 2 = mmol/L. */
object UnitMapper {
    private val unitCodes = mapOf(2 to intArrayOf(1, 2))

    fun unitsFor(type: Int): IntArray = unitCodes.getValue(type)
}
