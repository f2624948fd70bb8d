/*
 * Holds the Me tab's account row: an avatar, name and description texts, a drop-down icon, a
 * logout view, and a sync icon and area, all found by id under the bound view, which stays the
 * root. bind has no @JvmStatic, so Java callers reach it through Companion.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** The account row's views (layout_setting_row_account). */
class LayoutSettingRowAccountBinding(
    private val root: View,
    val rView: View,
    val ivAvatar: ImageView,
    val tvName: TextView,
    val tvDes: TextView,
    val ivDown: ImageView,
    val vLogout: View,
    val ivSync: ImageView,
    val vSync: View
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * Lookups follow the constructor order; every id must exist under view.
         */
        fun bind(view: View) = LayoutSettingRowAccountBinding(
            view, view.findViewById(R.id.rView), view.findViewById(R.id.ivAvatar), view.findViewById(R.id.tvName),
            view.findViewById(R.id.tvDes), view.findViewById(R.id.ivDown), view.findViewById(R.id.vLogout),
            view.findViewById(R.id.ivSync), view.findViewById(R.id.vSync)
        )
    }
}
