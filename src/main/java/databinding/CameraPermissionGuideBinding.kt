/*
 * Gives the camera-permission guide's close and next buttons, page indicator, page index, title
 * and a BannerViewPager of Int pages, each found once by id in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.selredor.framework.view.ShapeIndicator
import com.zhpan.bannerview.BannerViewPager
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of activity_guide_camera_permission. */
class CameraPermissionGuideBinding private constructor(
    private val rootView: View,
    val btnClose: ImageView,
    val btnNext: TextView,
    val indicator: ShapeIndicator,
    val tvIndex: TextView,
    val tvTitle: TextView,
    val viewPager: BannerViewPager<Int>
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = CameraPermissionGuideBinding(
            view, view.findViewById(R.id.btnClose), view.findViewById(R.id.btnNext), view.findViewById(R.id.indicator),
            view.findViewById(R.id.tvIndex), view.findViewById(R.id.tvTitle), view.findViewById(R.id.viewPager)
        )

        /**
         * Inflates with no parent and without attaching, so the caller has to add the root to a
         * window or parent itself. The root tag's layout_ attributes have no parent to apply to
         * here.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_guide_camera_permission, null, false))
    }
}
