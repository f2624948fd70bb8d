/*
 * Edits the weight and height of one record, writing them straight into the bean given to setData
 * and recomputing its BMI. Typed text reaches the bean only through commitWeightInput and
 * commitHeightInput, which focus listeners, the feet and inches watcher, the unit toggles and
 * flush call. updateBmiDisplay then stores the BMI, shows it and calls onDataChanged. showWeight
 * and showHeight go the other way, from bean to fields, and original keeps the values first shown
 * so isValueChanged can compare against them.
 */
package com.lib.bmi.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import app.bmi.history.HeightFocusListener
import app.bmi.history.HeightUnitClickHandler
import app.bmi.history.WeightFocusListener
import app.bmi.history.WeightUnitClickHandler
import app.bmi.history.WeightUnitLabelProvider
import app.bmi.result.NonNullBeanCheck
import app.bmi.util.BmiUtils
import app.bmidata.BmiDataHelper
import app.util.formatDecimal
import com.lib.bmi.db.BMIDataBean
import heartrate.heartratemonitor.bloodpressure.R
import kotlin.math.roundToInt

/** Weight (kg / lb) and height (cm / ft·in) input of the BMI record screen, with the BMI they give. */
class BMIInputDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    class Views(root: View) {
        val etWeight: EditText = root.findViewById(R.id.etWeight)
        val tvWeightUnit: TextView = root.findViewById(R.id.tvWeightUnit)
        val layerWeightUnit: Layer = root.findViewById(R.id.layerWeightUnit)
        val heightClCm: View = root.findViewById(R.id.heightClCm)
        val etHeightCm: EditText = root.findViewById(R.id.etHeightCm)
        val heightClFt: View = root.findViewById(R.id.heightClFt)
        val etFeet: EditText = root.findViewById(R.id.etFeet)
        val etInches: EditText = root.findViewById(R.id.etInches)
        val tvHeightUnit: TextView = root.findViewById(R.id.tvHeightUnit)
        val layerHeightUnit: Layer = root.findViewById(R.id.layerHeightUnit)
        val tvBmi: TextView = root.findViewById(R.id.tvBmi)
    }

    val binding: Views
    /**
     * The same object the caller passed to setData, so the caller sees every committed change.
     */
    var bmiDataBean = BMIDataBean()
        private set
    /**
     * Snapshot taken with BmiDataHelper.copyBean in setData; only isValueChanged reads it.
     */
    private var original = BMIDataBean()

    /** Called with the record each time the shown BMI is recomputed. */
    var onDataChanged: (BMIDataBean) -> Unit = NonNullBeanCheck

    init {
        inflate(context, R.layout.view_bmi_input_data, this)
        binding = Views(this)
        binding.etWeight.onFocusChangeListener = WeightFocusListener(this)
        binding.etHeightCm.onFocusChangeListener = HeightFocusListener(this)
        val ftWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs only while the ft·in panel shows. Because setText also fires watchers,
                // showHeight's own writes to these fields recommit the height and recompute the
                // BMI as well.
                if (binding.heightClFt.visibility == View.VISIBLE) { commitHeightInput(); updateBmiDisplay() }
            }
        }
        binding.etFeet.addTextChangedListener(ftWatcher)
        binding.etInches.addTextChangedListener(ftWatcher)
        binding.layerWeightUnit.setOnClickListener { WeightUnitClickHandler(this).invoke(binding.layerWeightUnit) }
        binding.layerHeightUnit.setOnClickListener { HeightUnitClickHandler(this).invoke(binding.layerHeightUnit) }
    }

    /**
     * Fields are filled from the bean before updateBmiDisplay, so the first callback already
     * carries the record's BMI.
     */
    fun setData(bean: BMIDataBean) {
        bmiDataBean = bean
        original = BmiDataHelper.copyBean(bean)
        showWeight()
        showHeight()
        updateBmiDisplay()
    }

    fun isKgUnit(): Boolean = bmiDataBean.weightUnit == 1
    fun isCmUnit(): Boolean = bmiDataBean.heightUnit == 0
    /**
     * Decided by the weight unit alone, whatever the height unit is.
     */
    fun isMetric(): Boolean = isKgUnit()
    fun isFemale(): Boolean = bmiDataBean.gender == 2

    /** Whether a weight above 0 is entered. */
    fun hasWeight(): Boolean = (binding.etWeight.text.toString().toDoubleOrNull() ?: 0.0) > 0.0

    fun commitWeightInput() {
        // Blank or unparseable text leaves the stored weight unchanged.
        binding.etWeight.text.toString().toDoubleOrNull()?.let { bmiDataBean.weight = it }
    }

    fun commitHeightInput() {
        if (isCmUnit()) {
            // In cm, unparseable text likewise keeps the old height.
            binding.etHeightCm.text.toString().toDoubleOrNull()?.let { bmiDataBean.height = it }
        } else {
            val feet = binding.etFeet.text.toString().toDoubleOrNull() ?: 0.0
            val inches = binding.etInches.text.toString().toDoubleOrNull() ?: 0.0
            // In ft·in a blank field counts as 0 and the height is stored in inches: 5 ft and 7 in
            // give 5 × 12 + 7 = 67.
            bmiDataBean.height = feet * 12 + inches
        }
    }

    fun updateBmiDisplay() {
        bmiDataBean.bmi = BmiDataHelper.calculateBmi(bmiDataBean)
        binding.tvBmi.text = formatDecimal(bmiDataBean.bmi.toDouble(), 1)
        onDataChanged(bmiDataBean)
    }

    /**
     * Commits the typed weight first so it is not lost, and asks BmiUtils for the weight while the
     * bean still carries the old unit. Only then does it switch weightUnit and redraw.
     */
    fun toggleWeightUnit() {
        commitWeightInput()
        // Flips 1 to 0; any other stored value becomes 1.
        val unit = if (isKgUnit()) 0 else 1
        bmiDataBean.weight = BmiUtils.getWeightInKg(bmiDataBean, unit)
        bmiDataBean.weightUnit = unit
        showWeight()
        updateBmiDisplay()
    }

    fun toggleHeightUnit() {
        commitHeightInput()
        // 0 becomes 3, and any other value becomes 0.
        val unit = if (isCmUnit()) 3 else 0
        bmiDataBean.height = BmiUtils.getHeightInCm(bmiDataBean, unit)
        bmiDataBean.heightUnit = unit
        showHeight()
        updateBmiDisplay()
    }

    /** Commits the inputs; true when weight or height differs from the record first shown. */
    fun isValueChanged(): Boolean {
        flush()
        // Both records go through the same BmiUtils calls with the same unit arguments before the
        // exact double comparison.
        return BmiUtils.getWeightInKg(bmiDataBean, 1) != BmiUtils.getWeightInKg(original, 1) ||
            BmiUtils.getHeightInCm(bmiDataBean, 0) != BmiUtils.getHeightInCm(original, 0)
    }

    /**
     * Weight and height are committed before the BMI is recomputed, so onDataChanged sees the
     * current inputs.
     */
    fun flush() {
        commitWeightInput()
        commitHeightInput()
        updateBmiDisplay()
    }

    private fun showWeight() {
        // A weight of 0 or less shows an empty field rather than 0.
        binding.etWeight.setText(if (bmiDataBean.weight > 0) formatDecimal(bmiDataBean.weight, 1) else "")
        binding.tvWeightUnit.text = WeightUnitLabelProvider(this).invoke()
    }

    private fun showHeight() {
        val cm = isCmUnit()
        // Visibility is set before the fields are written, so in ft·in mode the watcher already
        // sees its panel as visible.
        binding.heightClCm.visibility = if (cm) View.VISIBLE else View.GONE
        binding.heightClFt.visibility = if (cm) View.GONE else View.VISIBLE
        binding.tvHeightUnit.text = if (cm) "cm" else "ft · in"
        if (cm) {
            binding.etHeightCm.setText(formatDecimal(bmiDataBean.height, 1))
        } else {
            var (feet, rest) = BmiUtils.toFeetInches(bmiDataBean.height)
            var inches = rest.roundToInt()
            // Rounding can reach 12 inches, so that carries into feet: 5 ft 11.6 in shows as 6 ft
            // 0 in.
            if (inches == 12) { feet += 1; inches = 0 }
            binding.etFeet.setText(feet.toString())
            binding.etInches.setText(inches.toString())
        }
    }
}
