package commonbinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of the no-history include (v_nohistory_data) on the sugar trends page. */
class NoHistoryBinding private constructor(val vRoot: View) : ViewBinding {
    override fun getRoot(): View = vRoot

    companion object {
        @JvmStatic fun bind(view: View) = NoHistoryBinding(view)
    }
}
