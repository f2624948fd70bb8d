package app.bmi.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import app.bmidata.HealthDataPrefs
import app.filter.SliceInfo
import app.filter.SliceStage
import app.util.AppUtils
import com.lib.bmi.db.BMIDataBean
import heartrate.heartratemonitor.bloodpressure.R
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

/** Window helpers (a see-through status bar, views kept clear of it) and the BMI categories and units. */
object BmiUtils {

    /** Draws the layout under a transparent status bar with dark icons. */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    @JvmStatic fun transparentStatusBar(activity: Activity) = setTransparentStatusBar(activity)

    /** Moves [view]'s content below the status bar: by a top margin when [asMargin], else by padding. */
    @JvmStatic
    fun fitStatusBar(view: View?, asMargin: Boolean) {
        view ?: return
        val height = statusBarHeight(view.context)
        if (asMargin) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            params.topMargin = height
            view.layoutParams = params
        } else {
            view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
        }
    }

    @JvmStatic fun fitStatusBarView(view: View?, asMargin: Boolean) = fitStatusBar(view, asMargin)
    @JvmStatic fun applyStatusBarInset(view: View?, asMargin: Boolean) = fitStatusBar(view, asMargin)
    @JvmStatic fun setVisible(view: View?, asMargin: Boolean) = fitStatusBar(view, asMargin)

    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    private const val LB_PER_KG = 2.2046226218
    private const val CM_PER_INCH = 2.54

    /** The adult BMI categories: under 18.5, 18.5–25, 25–30, 30 and over. */
    fun loadBmiStandards(bean: BMIDataBean): ArrayList<SliceInfo> {
        val res = AppUtils.getAppContext().resources
        return arrayListOf(
            SliceInfo(0xFF0071FF.toInt(), 0f, 18.5f, res.getString(R.string.bmi_underweight), "< 18.5", SliceStage.DARK_COLOR),
            SliceInfo(0xFF59FF83.toInt(), 18.5f, 25f, res.getString(R.string.bmi_normal), "18.5 – 25", SliceStage.LIGHT_COLOR),
            SliceInfo(0xFFFFDF00.toInt(), 25f, 30f, res.getString(R.string.bmi_overweight), "25 – 30", SliceStage.LIGHT_COLOR),
            SliceInfo(0xFFFF5322.toInt(), 30f, Float.MAX_VALUE, res.getString(R.string.bmi_obese), "≥ 30", SliceStage.DARK_COLOR)
        )
    }

    fun findBmiSlice(bean: BMIDataBean, slices: List<SliceInfo>): SliceInfo = sliceFor(slices, bean.bmi)

    fun getSliceInfo(bean: BMIDataBean, bmi: Float): SliceInfo = sliceFor(loadBmiStandards(bean), bmi)

    /** Index of the slice holding bmi (min inclusive, max exclusive). */
    fun sliceIndex(slices: List<SliceInfo>, bmi: Float): Int =
        slices.indexOfFirst { bmi >= it.minValue && bmi < it.maxValue }.let { if (it < 0) 0 else it }

    private fun sliceFor(slices: List<SliceInfo>, bmi: Float): SliceInfo = slices[sliceIndex(slices, bmi)]

    fun getBmi(bean: BMIDataBean): Float = bean.bmi

    fun kgToLb(kg: Double): Double = kg * LB_PER_KG

    fun lbToKg(lb: Double): Double = lb / LB_PER_KG

    /** The record's weight in weightUnit (1 = kg, 0 = lb). */
    fun getWeightInKg(bean: BMIDataBean, weightUnit: Int): Double = when {
        bean.weightUnit == weightUnit -> bean.weight
        weightUnit == 1 -> lbToKg(bean.weight)
        else -> kgToLb(bean.weight)
    }

    /** The record's height in heightUnit (0 = cm, 3 = inches). */
    fun getHeightInCm(bean: BMIDataBean, heightUnit: Int): Double = when {
        bean.heightUnit == heightUnit -> bean.height
        heightUnit == 0 -> bean.height * CM_PER_INCH
        else -> bean.height / CM_PER_INCH
    }

    fun getDisplayWeight(bean: BMIDataBean, weightUnit: Int): Double = getWeightInKg(bean, weightUnit)

    fun getDisplayHeight(bean: BMIDataBean, heightUnit: Int): Double = getHeightInCm(bean, heightUnit)

    /** Inches to whole feet and the inches left over. */
    fun toFeetInches(inches: Double): Pair<Int, Double> {
        val feet = (inches / 12).toInt()
        return feet to inches - feet * 12
    }

    fun formatHeight(bean: BMIDataBean, context: Context): String {
        if (bean.heightUnit == 0) {
            return BigDecimal(bean.height).setScale(1, RoundingMode.HALF_UP).toPlainString() + " cm"
        }
        var (feet, rest) = toFeetInches(bean.height)
        var inches = rest.roundToInt()
        if (inches == 12) { feet += 1; inches = 0 }
        return "$feet ft $inches in"
    }

    fun getWeightUnitLabel(): String = if (HealthDataPrefs.weightUnit == 1) "kg" else "lb"
    /** The time with its seconds and milliseconds dropped. */
    @JvmStatic fun truncateToMinute(time: Long): Long = time - time % 60_000L

    /** The signed-in user's data zip in cloud storage (the sync worker's backup). */
    @JvmStatic fun getUserDataZipPath(): String = "user_data/${common.AccountUtils.uid}/remote_backup.json"
}
