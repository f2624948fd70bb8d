/*
 * Supports the blood-sugar target-range dialog, which holds three editable upper bounds: low,
 * normal and diabetes. applyRangeTints compares the bounds with each other and tints each selected
 * field red or neutral. It also enables or dims the save button for the whole set, and hides the
 * reset view only when the bounds match the timing's defaults. validateEditText checks one field
 * and rewrites it when it is unusable, calling showRangeError for a localized message, and
 * setupInputListeners installs input filters and listeners. currentDialog is the one dialog
 * reference that RangeSaveAction and DismissDialogAction dismiss and then clear.
 */
package app.chart

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.text.InputFilter
import android.view.View
import android.view.Window
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat

import com.lib.bloodsugar.ui.SugarTargetRangeActivity

import heartrate.heartratemonitor.bloodpressure.R

import bloodsugar.BloodSugarTiming

import app.filter.AppSettings

import app.glucose.toGlucoseForDisplay
import app.glucose.toUnitValue

import app.input.DecimalInputFilter

import language.AiChatStrings

import app.ui.UiHelper

import app.unit.GlucoseUnitText

import org.json.JSONArray

object SugarRangeHelper {

    /**
     * RangeSaveAction and DismissDialogAction set this back to null after dismissing it.
     */
    var currentDialog: Dialog? = null

    /**
     * RangeSaveAction calls this on save, so every field is re-tinted and the save button is
     * recomputed.
     */
    fun applyRangeTintsDefault(
        activity: Activity,
        rootView: View?,
        lowRange: String?,
        normalRange: String?,
        highRange: String?,
        rangeType: BloodSugarTiming
    ): Boolean {
        return applyRangeTints(activity, rootView, lowRange, normalRange, highRange, rangeType, 0)
    }

    // initialColorState 0 checks every field; 1, 2 and 4 check only the low, normal or diabetes field.
    // Returns true when a field is out of range or the save button had to be disabled.
    fun applyRangeTints(
        activity: Activity,
        rootView: View?,
        lowRange: String?,
        normalRange: String?,
        highRange: String?,
        rangeType: BloodSugarTiming,
        initialColorState: Int
    ): Boolean {
        // Views are looked up by id on every call; a null rootView or a missing id leaves that
        // view null, and each update to it is skipped.
        val etLowRight = rootView?.findViewById<AppCompatEditText>(R.id.ac_et_low_right)
        val tvNormalLeft = rootView?.findViewById<AppCompatTextView>(R.id.ac_tv_normal_left)
        val etNormalRight = rootView?.findViewById<AppCompatEditText>(R.id.ac_et_normal_right)
        val tvPreLeft = rootView?.findViewById<AppCompatTextView>(R.id.ac_tv_pre_left)
        val tvPreRight = rootView?.findViewById<AppCompatTextView>(R.id.ac_tv_pre_right)
        val etBloodRight = rootView?.findViewById<AppCompatEditText>(R.id.ac_et_diabetes_right)
        val tvDefaultBlood = rootView?.findViewById<AppCompatTextView>(R.id.ac_tv_reset)
        val vBottom = rootView?.findViewById<Space>(R.id.s_bottom)
        val btnSave = rootView?.findViewById<AppCompatButton>(R.id.acb_save)
        
        // Set when any checked field is tinted red; fields not selected by initialColorState never
        // set it.
        var isDefaultFormat = false

        // -65536 marks an out-of-range field (red tint), -1 a valid one
        if (initialColorState == 0 || initialColorState == 1) {
            // The low field is valid only when low < normal and the text is not literally "0.0".
            // For example, 70 and 100 pass, while 100 and 100 fail; the check compares strings, so
            // "0" with normal 100 passes.
            val lowLeftVal = lowRange?.toDoubleOrNull() ?: 0.0
            val lowRightVal = normalRange?.toDoubleOrNull() ?: 0.0
            val lowRightColor: Int
            if (lowLeftVal < lowRightVal && "0.0" != lowRange) {
                lowRightColor = -1
            } else {
                lowRightColor = -65536
                isDefaultFormat = true
            }
            // Red fields use color_802B33 and valid ones bg_card_second, both resolved with a null
            // theme.
            val tintResId = if (lowRightColor == -65536) R.color.color_802B33 else R.color.bg_card_second
            etLowRight?.backgroundTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(
                    activity.resources,
                    tintResId,
                    null
                )
            )
        }

        if (initialColorState == 0 || initialColorState == 2) {
            // The names are swapped relative to the content: normalLeftVal holds the normal bound
            // and normalRightVal the low one. The field is valid when low < normal <= high, so 70,
            // 140, 140 passes here, but the strict save-button check below still disables saving
            // for it.
            val normalLeftVal = normalRange?.toDoubleOrNull() ?: 0.0
            val normalRightVal = lowRange?.toDoubleOrNull() ?: 0.0
            val normalRightColor: Int
            if (normalLeftVal > normalRightVal) {
                val rightVal = normalRange?.toDoubleOrNull() ?: 0.0
                val beforeMealVal = highRange?.toDoubleOrNull() ?: 0.0
                if (rightVal <= beforeMealVal) {
                    normalRightColor = -1
                } else {
                    normalRightColor = -65536
                    isDefaultFormat = true
                }
            } else {
                normalRightColor = -65536
                isDefaultFormat = true
            }
            val tintResId = if (normalRightColor == -65536) R.color.color_802B33 else R.color.bg_card_second
            etNormalRight?.backgroundTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(
                    activity.resources,
                    tintResId,
                    null
                )
            )
        }

        if (initialColorState == 0 || initialColorState == 4) {
            // The diabetes field is valid only when high > normal; it is never compared with the
            // low bound.
            val beforeMealCompareVal = highRange?.toDoubleOrNull() ?: 0.0
            val beforeMealVal = normalRange?.toDoubleOrNull() ?: 0.0
            val beforeMealColor: Int
            if (beforeMealCompareVal > beforeMealVal) {
                beforeMealColor = -1
            } else {
                beforeMealColor = -65536
                isDefaultFormat = true
            }
            val tintResId = if (beforeMealColor == -65536) R.color.color_802B33 else R.color.bg_card_second
            etBloodRight?.backgroundTintList = ColorStateList.valueOf(ResourcesCompat.getColor(activity.resources, tintResId, null))
        }

        // Button state is computed from all three bounds whatever initialColorState is, so a
        // single-field check can still disable saving because of another field. For example, 70,
        // 140, 200 enables it, while 70, 140, 140 or a literal "0.0" low disables it.
        val currentLeftVal = lowRange?.toDoubleOrNull() ?: 0.0
        val currentRightVal = normalRange?.toDoubleOrNull() ?: 0.0
        val diabetesVal = highRange?.toDoubleOrNull() ?: 0.0
        val diabetesColor: Int

        if (currentLeftVal < currentRightVal && currentRightVal < diabetesVal && "0.0" != lowRange) {
            btnSave?.isClickable = true
            btnSave?.alpha = 1.0f
            vBottom?.visibility = View.VISIBLE
            // diabetesColor is only a flag here: 0 means saving is allowed.
            diabetesColor = 0
        } else {
            btnSave?.isClickable = false
            btnSave?.alpha = 0.3f
            vBottom?.visibility = View.GONE
            diabetesColor = 1
        }

        // rangeType.defaultRange must be a JSON array string, or the constructor throws; a missing
        // entry yields NaN from optDouble.
        val defaultArray = JSONArray(rangeType.defaultRange)
        val defaultLow = defaultArray.optDouble(0).toGlucoseForDisplay()
        val defaultNormal = defaultArray.optDouble(1).toGlucoseForDisplay()
        val defaultPre = defaultArray.optDouble(2).toGlucoseForDisplay()
        
        // The bounds are compared as parsed Doubles, so "70" equals "70.0". Unparsable text on
        // both sides is null == null and also counts as equal.
        if (lowRange?.toDoubleOrNull() == defaultLow.toDoubleOrNull() && 
            normalRange?.toDoubleOrNull() == defaultNormal.toDoubleOrNull() && 
            highRange?.toDoubleOrNull() == defaultPre.toDoubleOrNull()) {
            tvDefaultBlood?.visibility = View.GONE
        } else {
            tvDefaultBlood?.visibility = View.VISIBLE
        }

        return isDefaultFormat || diabetesColor != 0
    }

    // Clamps the entered value to 18..630 or restores the fallback text; returns true when the text was replaced.
    fun validateEditText(activity: Activity, editText: AppCompatEditText?, defaultText: String?): Boolean {
        val currentValue = editText?.text?.toString()
        var isInvalid = true
        // Null, empty or non-numeric text skips the range checks and goes to the restore branch at
        // the end.
        if (!currentValue.isNullOrEmpty() && currentValue.toDoubleOrNull() != null) {
            // Text such as ".5" or "5." parses as a number but is still replaced by defaultText,
            // without any clamping.
            if (!currentValue.startsWith(".") && !currentValue.endsWith(".")) {
                // The limits apply after toUnitValue, so an entry that converts to 12 becomes the
                // display form of 18, and one that converts to 700 becomes the display form of
                // 630.
                if (currentValue.toDouble().toUnitValue() < 18.0) {
                    editText?.setText(18.0.toGlucoseForDisplay())
                    showRangeError(activity)
                } else if (currentValue.toDouble().toUnitValue() > 630.0) {
                    editText?.setText(630.0.toGlucoseForDisplay())
                    showRangeError(activity)
                } else {
                    isInvalid = false
                }
            } else {
                editText?.setText(defaultText)
                showRangeError(activity)
            }
        } else {
            // An empty or null fallback is replaced by the display form of the lower limit, 18.
            if (defaultText.isNullOrEmpty()) {
                editText?.setText(18.0.toGlucoseForDisplay())
            } else {
                editText?.setText(defaultText)
            }
            showRangeError(activity)
        }
        
        // Moves the caret to the end of whatever text remains, including any replacement.
        editText?.setSelection(editText.text?.length ?: 0)
        return isInvalid
    }

    fun setupInputListeners(
        activity: SugarTargetRangeActivity,
        rootView: View,
        editText: AppCompatEditText?,
        defaultValue: String,
        dialogWindow: Window,
        callback: (String?) -> Unit
    ) {
        if (editText != null) {
            // Unit 1 gets a DecimalInputFilter plus at most 4 characters; every other unit gets at
            // most 3. Assigning the array replaces any filters already on the field.
            if (AppSettings.glucoseUnit == 1) {
                editText.filters = arrayOf<InputFilter>(DecimalInputFilter(1, 2, true), InputFilter.LengthFilter(4))
            } else {
                editText.filters = arrayOf<InputFilter>(DecimalInputFilter(0, 3, false), InputFilter.LengthFilter(3))
            }
        }
        // Focus loss and editor actions are handled by separate listener objects built from the
        // same arguments and callback.
        editText?.onFocusChangeListener = FocusDoneListener(activity, rootView, editText, defaultValue, dialogWindow, callback)
        editText?.setOnEditorActionListener(EditorDoneListener(activity, rootView, editText, defaultValue, dialogWindow, callback))
    }

    fun showRangeError(activity: Activity) {
        // The activity configuration is copied and only its locale changed, so the message follows
        // AiChatStrings.locale while other settings stay as they are.
        val configuration = Configuration(activity.resources.configuration).apply {
            setLocale(AiChatStrings.locale)
        }
        val context = activity.createConfigurationContext(configuration)
        // The message template comes from the relocalized context, but the unit label comes from
        // the activity's own resources. Unit 0 uses label index 1 and any other unit uses 2, and
        // the range text is the display forms of 18 and 630 joined by "~".
        val errorMessage = context.getString(
            2131951939,
            18.0.toGlucoseForDisplay() + "~" + 630.0.toGlucoseForDisplay() + " " +
            activity.getString(GlucoseUnitText.labelRes(if (AppSettings.glucoseUnit != 0) 2 else 1))
        )
        UiHelper.showMessage(errorMessage)
    }
}
