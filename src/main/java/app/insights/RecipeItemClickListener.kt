package app.insights

import android.view.View
import app.prefs.EventLogger
import app.recipes.ImageResourceType
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.feature.RecipesDetailActivity
import itemclick.OnItemClickListener
import listadapter.AdapterHolder
import recipelist.RecipeListAdapter

class RecipeItemClickListener(
        private val recipesListFragment: RecipesListFragment,
private val adapter: RecipeListAdapter) : OnItemClickListener {
    override fun onItemClick(holder: AdapterHolder, view: View, position: Int) {
        EventLogger.logEventWithParams(
                recipesListFragment.requireContext().applicationContext,
                e_2.l("", ""), arrayOf<String>())
        RecipesDetailActivity.start(recipesListFragment.requireActivity(), adapter.getItem(position) as ImageResourceType)
    }
}
