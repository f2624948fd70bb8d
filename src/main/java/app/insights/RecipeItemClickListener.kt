/*
 * Opens the detail screen for a tapped recipe: it logs an event through the application context,
 * then starts RecipesDetailActivity from the fragment's activity with the adapter's item at that
 * position. requireContext and requireActivity throw if the fragment is detached when the click
 * arrives.
 */
package app.insights

import android.view.View
import app.prefs.EventLogger
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.feature.RecipesDetailActivity
import app.insights.adapter.RecipeListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class RecipeItemClickListener(
        private val recipesListFragment: RecipesListFragment,
private val adapter: RecipeListAdapter) : OnItemClickListener {
    override fun onItemClick(holder: BaseQuickAdapter<*, *>, view: View, position: Int) {
        EventLogger.logEventWithParams(
                recipesListFragment.requireContext().applicationContext,
                e_2.l("", ""))
        RecipesDetailActivity.start(recipesListFragment.requireActivity(), adapter.getItem(position))
    }
}
