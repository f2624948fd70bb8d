package app.bmi.result

import com.lib.bmi.ui.BMIResultActivity

/**
 * 结束 BMI 结果页面活动的动作
 *
 * @param activity 所属 BMI 结果页面
 */
class FinishActivityAction(private val activity: BMIResultActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
