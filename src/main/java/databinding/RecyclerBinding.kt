package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of a layout whose root is a RecyclerView (fragment_insight_article). */
class RecyclerBinding(@JvmField val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): View = recyclerView
}
