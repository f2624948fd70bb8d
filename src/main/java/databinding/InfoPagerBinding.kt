/*
 * Holds the info screen's back icon, TabLayout and ViewPager2, found by id under the bound view,
 * which also serves as the root. This binding only finds the views; it does not link the tabs to
 * the pager.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of fragment_info (the info pages of the three kinds, one tab each). */
class InfoPagerBinding(private val root: View, val ivBack: ImageView, val tabLayout: TabLayout, val viewPager: ViewPager2) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * All three lookups run immediately, under the view passed in.
         */
        @JvmStatic
        fun bind(view: View) = InfoPagerBinding(view, view.findViewById(R.id.ivBack), view.findViewById(R.id.tabLayout), view.findViewById(R.id.viewPager))
    }
}
