package measure

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** The notice before the result was confirmed (or not needed): the result screen opens. */
class ResultLoadCoroutine(private val fragment: MeasureFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isAlive()) fragment.openResult()
    }
}

/** The ad before the result is over: the result screen opens. */
class ResultTimeChangeListener(private val fragment: MeasureFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isAlive()) fragment.openResult()
    }
}

/** The measuring page has faded out: the camera is stopped and released. */
class ResultStepCountListener(private val fragment: MeasureFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (fragment.isAlive()) fragment.stopMeasure(true)
    }
}
