/*
 * Gives the heart-rate result screen's views as typed properties: zone display, result scale, bpm
 * field, date, status and age, state and tag lists, ad frames and bottom actions. bind finds each
 * view once by id under the given root and passes them to the private constructor in declaration
 * order. inflate inflates the layout first and then binds.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lib.heartrate.view.ResultSliceView
import com.selredor.framework.view.round.DJRoundTextView
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout activity_hr_result (the views HRResultActivity and its helpers use). */
class ActivityHrResultBinding private constructor(
    private val rootView: View,
    val statusBar: View,
    val ivBack: ImageView,
    val tvTitle: TextView,
    val tvSave: TextView,
    val groupZone: View,
    val tvZone: TextView,
    val ivZone: ImageView,
    val resultSliceView: ResultSliceView,
    val layoutFocus: View,
    val etBpm: EditText,
    val ivBpm: ImageView,
    val viewBpmLine: View,
    val ivDate: ImageView,
    val tvDate: TextView,
    val tvStatus: TextView,
    val tvAge: DJRoundTextView,
    val rvState: RecyclerView,
    val ivNotes: ImageView,
    val rvTag: RecyclerView,
    val bannerView: View,
    val adContainer: FrameLayout,
    val emptyView: View,
    val layoutBottom: ViewGroup,
    val tvRetake: TextView,
    val flAds: FrameLayout,
) : ViewBinding {
    /**
     * Returns the view bind was given, which is either the layout root or, through inflate, a
     * parent.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityHrResultBinding(
            root,
            root.findViewById(R.id.statusBar),
            root.findViewById(R.id.ivBack),
            root.findViewById(R.id.tvTitle),
            root.findViewById(R.id.tvSave),
            root.findViewById(R.id.groupZone),
            root.findViewById(R.id.tvZone),
            root.findViewById(R.id.ivZone),
            root.findViewById(R.id.resultSliceView),
            root.findViewById(R.id.layoutFocus),
            root.findViewById(R.id.etBpm),
            root.findViewById(R.id.ivBpm),
            root.findViewById(R.id.viewBpmLine),
            root.findViewById(R.id.ivDate),
            root.findViewById(R.id.tvDate),
            root.findViewById(R.id.tvStatus),
            root.findViewById(R.id.tvAge),
            root.findViewById(R.id.rvState),
            root.findViewById(R.id.ivNotes),
            root.findViewById(R.id.rvTag),
            root.findViewById(R.id.bannerView),
            root.findViewById(R.id.adContainer),
            root.findViewById(R.id.emptyView),
            root.findViewById(R.id.layoutBottom),
            root.findViewById(R.id.tvRetake),
            root.findViewById(R.id.flAds),
        )

        /**
         * With attach true and a non-null parent, LayoutInflater returns the parent, so the parent
         * becomes getRoot and the lookups search its whole tree. With attach false, the inflated
         * layout itself is the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.activity_hr_result, parent, attach))
    }
}
