/*
 * Serves as a no-argument callback that launches DialogCallback as a coroutine on the IO
 * dispatcher, inside the BMI result activity's lifecycle scope.
 */
package app.bmi.result

import androidx.lifecycle.lifecycleScope
import com.lib.bmi.ui.BMIResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 启动协程的动作
 *
 * @param activity 所属 BMI 结果页面
 */
class LaunchCoroutineAction(private val activity: BMIResultActivity) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch(
            Dispatchers.IO, block = DialogCallback(activity)
        )
    }
}
