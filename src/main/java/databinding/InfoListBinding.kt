package databinding

import android.view.View
import com.selredor.framework.view.RecyclerViewInViewPager2
import androidx.viewbinding.ViewBinding

/** Binding of fragment_info_list (the info cards of one kind). */
class InfoListBinding(val recyclerView: RecyclerViewInViewPager2) : ViewBinding {
    override fun getRoot(): View = recyclerView

    companion object {
        @JvmStatic
        fun bind(view: View) = InfoListBinding(view as RecyclerViewInViewPager2)
    }
}
