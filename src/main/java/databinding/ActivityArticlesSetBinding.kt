/*
 * Holds the root of an article set screen with its back icon and title, which bind finds once by
 * id; getRoot returns that same root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of activity_articles_set (one article set). */
class ActivityArticlesSetBinding(private val root: View, val ivBack: ImageView, val tvTitle: TextView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityArticlesSetBinding(view, view.findViewById(R.id.ivBack), view.findViewById(R.id.tvTitle))
    }
}
