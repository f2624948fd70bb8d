/*
 * Handles taps on AllInsightsFragment's recipe list. It logs an analytics event through the
 * fragment, then opens RecipesDetailActivity for the recipe at the tapped position. The adapter is
 * held so the item is read from its current list at tap time, not from a copy taken when the
 * listener was built.
 */
package app.insights;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.insights.adapter.RecipeListAdapter;
import app.recipes.ImageResourceType;

import com.google.gson.internal.e_2;

import heartrate.heartratemonitor.bloodpressure.feature.RecipesDetailActivity;

public final class RecipeClickListener implements OnItemClickListener {
    public final AllInsightsFragment fragment;
    public final RecipeListAdapter adapter;

    public RecipeClickListener(AllInsightsFragment allInsightsFragment, RecipeListAdapter recipeListAdapter) {
        this.fragment = allInsightsFragment;
        this.adapter = recipeListAdapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        AllInsightsFragment.logEvent(fragment, e_2.l("", ""));
        RecipesDetailActivity.Companion companion = RecipesDetailActivity.Companion;
        // Throws IllegalStateException if the fragment has no activity.
        FragmentActivity activity = fragment.requireActivity();
        e_2.l("", "");
        ImageResourceType item = adapter.getItem(position);
        companion.start(activity, item);
    }
}
