package app.insights;

import android.view.View;

import androidx.fragment.app.t_2;

import app.insights.adapter.RecipeListAdapter;
import app.recipes.ImageResourceType;

import com.google.gson.internal.e_2;

import heartrate.heartratemonitor.bloodpressure.feature.RecipesDetailActivity;

public final class RecipeClickListener implements na.a_2 {
    public final AllInsightsFragment fragment;
    public final RecipeListAdapter adapter;

    public RecipeClickListener(AllInsightsFragment allInsightsFragment, RecipeListAdapter recipeListAdapter) {
        this.fragment = allInsightsFragment;
        this.adapter = recipeListAdapter;
    }

    @Override
    public final void h(ka.e_2 baseAdapter, View view, int position) {
        AllInsightsFragment.logEvent(fragment, e_2.l("", ""));
        RecipesDetailActivity.Companion companion = RecipesDetailActivity.Companion;
        t_2 activity = fragment.i0();
        e_2.l("", "");
        ImageResourceType item = (ImageResourceType) adapter.getItem(position);
        companion.getClass();
        RecipesDetailActivity.Companion.start(activity, item);
    }
}
