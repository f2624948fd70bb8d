package app.util

import java.math.BigDecimal
import java.math.RoundingMode

/** Rounding of chart values. */
object DecimalUtils {
    /** [value] rounded half up to [scale] decimals, e.g. (1, 136.96) gives 137.0. */
    fun roundToDecimal(scale: Int, value: Double): Double =
        BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
