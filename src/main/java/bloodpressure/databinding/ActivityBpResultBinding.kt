/*
 * Gives the record screen typed access to its views: bind looks up each field by id under the
 * given root view, and inflate inflates the layout and passes the result to bind. Each field is
 * set once at construction to whatever findViewById returned. The root is kept privately and is
 * exposed only through getRoot. Callers use inflate to create the screen, or bind when the layout
 * is already inflated.
 */
package bloodpressure.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.picker.NumberPickerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lib.bloodpressure.view.ResultSliceView
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout activity_bp_result (the views the record screen uses). */
class ActivityBpResultBinding private constructor(
    private val rootView: View,
    val statusBarView: View,
    val contentLayout: ViewGroup,
    val ivBack: ImageView,
    val tvTitle: TextView,
    val tvSave: TextView,
    val tvDate: TextView,
    val ivLevelInfo: ImageView,
    val ivLevel: ImageView,
    val tvLevelName: TextView,
    val tvLevelDesc: TextView,
    val levelChart: ResultSliceView,
    val pickerSystolic: NumberPickerView,
    val pickerDiastolic: NumberPickerView,
    val pickerPulse: NumberPickerView,
    val tvGender: TextView,
    val tvAge: TextView,
    val ivAddNote: ImageView,
    val rvNotes: RecyclerView,
    val tvDelete: TextView,
    val bottomBar: ViewGroup,
    val adContainer: FrameLayout,
) : ViewBinding {
    /**
     * When inflate runs with attach true, LayoutInflater returns the parent, so this root is then
     * the parent rather than the layout's own top view.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments are positional and follow the constructor's order. Swapping two ids of the
         * same view type, such as two TextViews, still compiles but binds the wrong views.
         */
        @JvmStatic
        fun bind(root: View) = ActivityBpResultBinding(
            root,
            root.findViewById(R.id.statusBarView),
            root.findViewById(R.id.contentLayout),
            root.findViewById(R.id.ivBack),
            root.findViewById(R.id.tvTitle),
            root.findViewById(R.id.tvSave),
            root.findViewById(R.id.tvDate),
            root.findViewById(R.id.ivLevelInfo),
            root.findViewById(R.id.ivLevel),
            root.findViewById(R.id.tvLevelName),
            root.findViewById(R.id.tvLevelDesc),
            root.findViewById(R.id.levelChart),
            root.findViewById(R.id.pickerSystolic),
            root.findViewById(R.id.pickerDiastolic),
            root.findViewById(R.id.pickerPulse),
            root.findViewById(R.id.tvGender),
            root.findViewById(R.id.tvAge),
            root.findViewById(R.id.ivAddNote),
            root.findViewById(R.id.rvNotes),
            root.findViewById(R.id.tvDelete),
            root.findViewById(R.id.bottomBar),
            root.findViewById(R.id.adContainer),
        )

        /**
         * parent and attach go straight to LayoutInflater. With a null parent, the layout root's
         * layout_ attributes are not applied.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.activity_bp_result, parent, attach))
    }
}
