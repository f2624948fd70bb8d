package databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of activity_test (TestActivity uses only its root). */
class AdManager private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AdManager = AdManager(view)
    }
}
