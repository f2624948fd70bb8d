package click

import android.view.View

/** The debounced click of [ClickBinder] handing the clicked view to [block] under its own type. */
fun <T : View> T.clickWithDebounce(block: (T) -> Unit) = ClickBinder.bind(this) { block(this) }
