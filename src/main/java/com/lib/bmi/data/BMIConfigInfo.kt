/*
 * Plain holder of BMI category range texts for one age; every string defaults to empty, and
 * `isAdult` is true from age 21.
 */
package com.lib.bmi.data

import androidx.annotation.Keep

@Keep
class BMIConfigInfo {

    var age = 0
    var verySeverelyUnderweight = ""
    var severelyUnderweight = ""
    var underweight = ""
    var normal = ""
    var overweight = ""
    var obeseClassI = ""
    var obeseClassII = ""
    var obeseClassIII = ""

    var bmiRange = ""

    val isAdult: Boolean get() = age >= 21
}
