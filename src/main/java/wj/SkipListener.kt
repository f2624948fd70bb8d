package wj

import android.content.ContextWrapper
import android.view.View
import com.lib.heartrate.feature.measure.guide.StatePickerView
import mh.NextStepListener

/**
 * The state picker's buttons. Kind 0 (skip) hands on to the host's next step and stores nothing;
 * kind 1 (action) stores the chosen state ([StatePickerView.next]) first. The host is the
 * activity the picker lives in, when it is a [NextStepListener].
 */
class SkipListener(private val picker: StatePickerView, private val kind: Int = 0) : (View) -> Unit {
    override fun invoke(v: View) {
        if (kind == 1) picker.next()
        var context = picker.context
        while (context !is NextStepListener && context is ContextWrapper) {
            context = context.baseContext
        }
        (context as? NextStepListener)?.next()
    }
}
