/*
 * Converts, rounds, caps and formats stored glucose values for display and input, and derives meal
 * timing, stage, tags and JSON from BSRecord entries. Most conversions read
 * AppSettings.glucoseUnit, either directly or through UnitMapper.unitsFor(2). They branch on unit
 * code 2, where the value is divided by 18 and capped at 35, and otherwise keep the value and cap
 * it at 630. getGlucoseStage ties these together: it maps the record's condition to a timing,
 * fetches that timing's thresholds, and compares clampGlucose output against thresholds passed
 * through toGlucoseText.
 */
package app.glucose

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import app.filter.AppSettings
import app.input.DecimalInputFilter
import app.store.BSRecord
import app.units.UnitMapper
import app.util.AppUtils
import bloodsugar.BloodSugarStage
import bloodsugar.BloodSugarTiming
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

/**
 * Extension functions for glucose unit handling.
 */


/**
 * Apply glucose input field filters based on unit.
 *
 * Unit 2 allows at most 4 characters, any other unit at most 5.
 */
fun EditText.applyInputFilters(unit: Int) {
    filters = if (unit == 2) {
        arrayOf(
            DecimalInputFilter(1, 2, true),
            InputFilter.LengthFilter(4)
        )
    } else {
        arrayOf(
            DecimalInputFilter(1, 3, true),
            InputFilter.LengthFilter(5)
        )
    }
}

/**
 * With glucoseUnit 0 the value is only rounded half up to one decimal; otherwise it is multiplied
 * by 18 first, so 5.55 becomes 99.9.
 */
fun Double.toUnitValue(): Double =
    if (AppSettings.glucoseUnit == 0) {
        BigDecimal.valueOf(this).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
    } else {
        BigDecimal.valueOf(this * 18).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
    }

/**
 * Under unit 2 the value is divided by 18, rounded half up to one decimal and capped at 35.0, so
 * 100 gives 5.6; any other unit only rounds to one decimal and caps at 630.0.
 */
fun Double.clampGlucoseValue(
    unit: Int,
    isProfileCheck: Boolean
): Double {
    if (unit == 2) {
        val v = BigDecimal.valueOf(this / 18).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        // Exactly 80.0 maps to 4.5 instead of its rounded quotient 4.4, unless isProfileCheck asks
        // for the plain conversion.
        val result = if (this == 80.0) {
            if (isProfileCheck) v else 4.5
        } else {
            v
        }
        return if (result > 35.0) 35.0 else result
    }
    val v = BigDecimal.valueOf(this).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
    return if (v > 630.0) 630.0 else v
}

/**
 * The default unit is resolved through UnitMapper on every call, so a change to
 * AppSettings.glucoseUnit applies to the next call.
 */
fun Double.clampGlucose(
    unit: Int = UnitMapper.unitsFor(2)[AppSettings.glucoseUnit],
    isProfileCheck: Boolean = false
): Double = clampGlucoseValue(unit, isProfileCheck)

/**
 * Unlike clampGlucose, no cap and no 80.0 special case apply here, so 700 under unit 2 prints
 * 38.9.
 */
fun Double.toGlucoseDisplayString(): String {
    val unit = UnitMapper.unitsFor(2)[AppSettings.glucoseUnit]
    return if (unit == 2) {
        BigDecimal.valueOf(this / 18).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toString()
    } else {
        BigDecimal.valueOf(this).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toString()
    }
}

/**
 * Text form of clampGlucose, except that units other than 2 round to a whole number: 99.6 prints
 * 100, and anything over 630 prints 630.
 */
fun Double.toGlucoseText(
    unit: Int = UnitMapper.unitsFor(2)[AppSettings.glucoseUnit],
    isProfileCheck: Boolean = false
): String {
    return if (unit == 2) {
        val value = BigDecimal.valueOf(this / 18).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        val resultValue = if (80.0 == this) {
            if (isProfileCheck) value else 4.5
        } else {
            value
        }
        (if (resultValue > 35.0) 35.0 else resultValue).toString()
    } else {
        val value = BigDecimal.valueOf(this).setScale(0, BigDecimal.ROUND_HALF_UP).toDouble()
        (if (value > 630.0) 630 else value.toInt()).toString()
    }
}

/**
 * Condition codes 1 to 7 map to fixed timings; any other code, including 0 or a negative, gets
 * DEFAULT.
 */
fun BSRecord.toMealCondition(): BloodSugarTiming = when (condition) {

    1 -> BloodSugarTiming.FASTING

    2 -> BloodSugarTiming.BEFORE_A_MEAL

    3 -> BloodSugarTiming.AFTER_MEAL_1H

    4 -> BloodSugarTiming.AFTER_MEAL_2H

    5 -> BloodSugarTiming.ASLEEP_TIME

    6 -> BloodSugarTiming.BEFORE_EXERCISE

    7 -> BloodSugarTiming.AFTER_EXERCISE

    // Fall back to the default timing for unknown condition codes.
    else -> BloodSugarTiming.DEFAULT
}

fun BSRecord.getStageCode(): Int = this.toMealCondition().getLabelResId()

fun BSRecord.getGenderText(context: Context): String =
    context.getString(AppUtils.themeResIdFor(gender))

/**
 * Expects userTag to hold a JSON array; any exception thrown while parsing or reading it yields an
 * empty list instead of propagating.
 */
fun BSRecord.parseUserTags(): List<String> {
    return try {
        val arr = org.json.JSONArray(userTag)
        List(arr.length()) { arr.getString(it) }
    } catch (_: Exception) {
        emptyList()
    }
}

fun BSRecord.getGlucoseStage(): BloodSugarStage {
    val value = bloodSugar
    // Indices 0, 1 and 2 are read below, so a threshold array shorter than three throws.
    val th = toMealCondition().getThresholds()
    val clamped = value.clampGlucose()
    return when {
        // Thresholds go through toGlucoseText and back into the display unit; the value is compared
        // as clampGlucose shows it. Ranges are half-open: [th0, th1) normal, [th1, th2) pre-diabetes.
        clamped < th[0].toDouble().toGlucoseText().toDouble() -> BloodSugarStage.STAGE_LOW
        th[0].toDouble().toGlucoseText().toDouble() <=
            value.clampGlucose() &&
            value.clampGlucose() < th[1].toDouble().toGlucoseText().toDouble() ->
            BloodSugarStage.STAGE_NORMAL
        th[1].toDouble().toGlucoseText().toDouble() <=
            value.clampGlucose() &&
            value.clampGlucose() < th[2].toDouble().toGlucoseText().toDouble() ->
            BloodSugarStage.STAGE_PRE_DIABETES
        // At or above th[2] counts as diabetes; with thresholds 70, 100 and 126 outside unit 2, a
        // value of 99.6 falls in [70, 100) and is normal. The else branch is reached only when
        // every comparison fails, as with NaN.
        value.clampGlucose() >= th[2].toDouble().toGlucoseText().toDouble() ->
            BloodSugarStage.STAGE_DIABETES
        else -> BloodSugarStage.STAGE_LOW
    }
}

/**
 * Compares glucoseUnit with 1 directly. Unit 1 shows value/18 with one decimal, capped at 35; any
 * other unit shows a rounded whole number capped at 630, so 630.4 gives 630.
 */
fun Double.toGlucoseForDisplay(): String {
    val showUnit = AppSettings.glucoseUnit
    val number: Number = if (showUnit == 1) {
        val mmol = this / 18
        val result = BigDecimal.valueOf(mmol).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        // The cap yields Int 35, so the string reads 35 rather than 35.0.
        if (result > 35.0) 35 else result
    } else {
        val result = BigDecimal.valueOf(this).setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
        if (result > 630) 630 else result
    }
    return number.toString()
}

/**
 * Under unit 2 the value is multiplied by 18 instead of divided, so 5.6 gives 100.8; both branches
 * round half up to one decimal and cap at 630.0.
 */
fun Double.clampGlucoseMax(unit: Int): Double {
    val v = if (unit == 2) {
        val mg = this * 18
        BigDecimal.valueOf(mg).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
    } else {
        BigDecimal.valueOf(this).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
    }
    return if (v > 630.0) 630.0 else v
}

/**
 * Writes one JSON object per record with keys matching the BSRecord property names; putOpt skips
 * null values, so those keys are left out rather than written as null. An empty list gives [].
 */
fun ArrayList<BSRecord>.toJson(): String {
    val root = JSONArray()
    forEach { item ->
        root.put(
            JSONObject().apply {
                putOpt("age", item.age)
                putOpt("bloodSugar", item.bloodSugar)
                putOpt("condition", item.condition)
                putOpt("dataChangesTime", item.dataChangesTime)
                putOpt("gender", item.gender)
                putOpt("idByInsertTime", item.idByInsertTime)
                putOpt("isDeleted", item.isDeleted)
                putOpt("otherText", item.otherText)
                putOpt("recordTime", item.recordTime)
                putOpt("temp1Integer", item.temp1Integer)
                putOpt("temp1Text", item.temp1Text)
                putOpt("temp2Integer", item.temp2Integer)
                putOpt("temp2Text", item.temp2Text)
                putOpt("temp3Integer", item.temp3Integer)
                putOpt("temp3Text", item.temp3Text)
                putOpt("temp4Integer", item.temp4Integer)
                putOpt("temp4Text", item.temp4Text)
                putOpt("temp5Integer", item.temp5Integer)
                putOpt("temp5Text", item.temp5Text)
                putOpt("userTag", item.userTag)
            }
        )
    }
    return root.toString()
}
