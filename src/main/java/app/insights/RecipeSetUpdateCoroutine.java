package app.insights;

import androidx.compose.ui.platform.z2;
import androidx.recyclerview.widget.RecyclerView;

import app.insights.adapter.RecipeListAdapter;
import app.recipes.ImageResourceType;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.Collection;
import java.util.List;

import qp.c0_2;

@yo.e_2(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.AllInsightsFragment$observe$2$1$emit$2", f = "AllInsightsFragment.kt", l = {}, m = "invokeSuspend")
public final class RecipeSetUpdateCoroutine extends yo.i_2 implements fp.p_2 {
    public final AllInsightsFragment fragment;
    public final List<ImageResourceType> items;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecipeSetUpdateCoroutine) create((c0_2) scope, (wo.d_2) completion)).invokeSuspend(ro.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z2.a0(result);
        AllInsightsFragment allInsightsFragment = fragment;
        if (allInsightsFragment.J()) {
            RecyclerView recyclerView = allInsightsFragment.getBinding().recipeList;
            RecipeListAdapter recipeListAdapter = new RecipeListAdapter(R.layout.layout_recipe_home_item,
                    so.q_2.h0((Collection) so.q_2.c0((Iterable) items, 8)));
            recipeListAdapter.g = new RecipeClickListener(allInsightsFragment, recipeListAdapter);
            recyclerView.setAdapter(recipeListAdapter);
        }
        return ro.o_2.a;
    }

    public RecipeSetUpdateCoroutine(AllInsightsFragment allInsightsFragment, List<? extends ImageResourceType> list, wo.d_2 continuation) {
        super(2, continuation);
        this.fragment = allInsightsFragment;
        this.items = (List<ImageResourceType>) list;
    }

    @Override
    public final wo.d_2 create(Object value, wo.d_2 continuation) {
        return new RecipeSetUpdateCoroutine(fragment, items, continuation);
    }
}
