/*
 * Drives one of three view animations from a ValueAnimator, picking the branch by kind: 0 sets the
 * ad container height on the BMI result screen, 1 scales the measure screen's scale view, and any
 * other value scales the home screen's scale view. Each branch casts target without a check, so
 * target must match kind.
 */
package app.bmi.result

import android.animation.ValueAnimator
import com.lib.bmi.ui.BMIResultActivity
import measure.MeasureFragment
import app.settings.HomeFragment

/**
 * 动画更新监听器
 * 根据类型处理不同的动画效果（BMI结果页、测量页、首页等）
 *
 * @param target 目标对象（BMIResultActivity/MeasureFragment/HomeFragment）
 * @param kind 动画类型：0=BMI结果页，1=测量页，其他=首页
 */
class AnimatorUpdateHandler(private val target: Any, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> { // BMI 结果页
                val activity = target as BMIResultActivity
                var h = animation.animatedValue as Int
                // An animated height of 0 becomes -3 before it is applied, so the height is never
                // set to exactly 0.
                if (h == 0) h = -3
                activity.binding!!.adLayoutParent.layoutParams = activity.binding!!.adLayoutParent.layoutParams.apply {
                    this.height = h
                }
            }

            1 -> { // 测量页
                val fragment = target as MeasureFragment
                // Frames that arrive before the fragment reports ready are skipped and leave its
                // scale as it was.
                if (!fragment.isReady()) return
                val value = animation.animatedValue as Float
                fragment.binding!!.scaleView.scaleX = value
                fragment.binding!!.scaleView.scaleY = value
            }

            else -> { // 首页
                val fragment = target as HomeFragment
                val value = animation.animatedValue as Float
                fragment.binding.scaleView.scaleX = value
                fragment.binding.scaleView.scaleY = value
            }
        }
    }
}
