/*
 * Serves as a no-argument callback for the BMI result screen. In mode 3 it launches
 * ResultLoadCoroutine on the IO dispatcher in the activity's lifecycle scope. In every other mode
 * it finishes the activity.
 */
package app.bmi.result

import androidx.lifecycle.lifecycleScope
import com.lib.bmi.ui.BMIResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 结束当前活动或启动协程的动作
 * 模式为 3 时启动协程，否则关闭活动
 *
 * @param activity 所属 BMI 结果页面
 */
class FinishOrRetryAction(private val activity: BMIResultActivity) : () -> Unit {
    override fun invoke() {
        if (activity.mode == 3) {
            activity.lifecycleScope.launch(
                Dispatchers.IO, block = ResultLoadCoroutine(activity)
            )
        } else {
            activity.finish()
        }
    }
}
