/*
 * Holds the Insights "All" page's three lists (articles, better sleep and recipes), each with its
 * "more" text, under a NestedScrollView root supplied by the caller. Fields are @JvmField for
 * direct access from Java.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of fragment_insight_all (the Insights tab's "All" page). */
class InsightsBinding(
    @JvmField val root: NestedScrollView,
    @JvmField val rvArticles: RecyclerView,
    @JvmField val rvBetterSleep: RecyclerView,
    @JvmField val rvRecipes: RecyclerView,
    @JvmField val tvArticlesMore: AppCompatTextView,
    @JvmField val tvBetterSleepMore: AppCompatTextView,
    @JvmField val tvRecipesMore: AppCompatTextView
) : ViewBinding {
    /**
     * The scroll view root is returned as a plain View.
     */
    override fun getRoot(): View = root
}
