package app.util

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/** value rounded half-up to digits decimals, trailing zeros dropped (63.50 → "63.5"). */
fun formatDecimal(value: Double, digits: Int): String =
    BigDecimal(value.toString()).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

fun formatFloat(value: Float, digits: Int): String = formatDecimal(value.toDouble(), digits)

fun Float.formatDecimal(digits: Int): String = formatDecimal(this.toDouble(), digits)

/** Writes a CSV file to the app's external files folder (the internal one when absent). */
fun Context.saveCsvFile(fileName: String, content: String): Boolean = try {
    val dir = getExternalFilesDir(null) ?: filesDir
    File(dir, fileName).writeText(content)
    true
} catch (e: Exception) {
    false
}
