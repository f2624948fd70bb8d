package app.insights;

import androidx.compose.ui.platform.z2;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerBinding;
import app.insights.adapter.RecipeListAdapter;
import app.recipes.ImageResourceType;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.Collection;
import java.util.List;

import qp.c0_2;

@yo.e_2(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.RecipesListFragment$observe$1$1$emit$2", f = "RecipesListFragment.kt", l = {}, m = "invokeSuspend")
public final class RecipeListUpdateCoroutine extends yo.i_2 implements fp.p_2 {
    public final RecipesListFragment fragment;
    public final List<ImageResourceType> items;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecipeListUpdateCoroutine) create((c0_2) scope, (wo.d_2) completion)).invokeSuspend(ro.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z2.a0(result);
        RecipesListFragment recipesListFragment = fragment;
        if (recipesListFragment.J()) {
            mp.j_2<Object> property = RecipesListFragment.delegatedProperties[0];
            RecyclerView recyclerView = ((RecyclerBinding) recipesListFragment.binding.b(recipesListFragment, property)).recyclerView;
            RecipeListAdapter recipeListAdapter = new RecipeListAdapter(R.layout.layout_recipe_item,
                    so.q_2.h0((Collection) items));
            recipeListAdapter.g = new RecipeItemClickListener(recipesListFragment, recipeListAdapter);
            recyclerView.setAdapter(recipeListAdapter);
        }
        return ro.o_2.a;
    }

    public RecipeListUpdateCoroutine(RecipesListFragment recipesListFragment, List<? extends ImageResourceType> list, wo.d_2 continuation) {
        super(2, continuation);
        this.fragment = recipesListFragment;
        this.items = (List<ImageResourceType>) list;
    }

    @Override
    public final wo.d_2 create(Object value, wo.d_2 continuation) {
        return new RecipeListUpdateCoroutine(fragment, items, continuation);
    }
}
