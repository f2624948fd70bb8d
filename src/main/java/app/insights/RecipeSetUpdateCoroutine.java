/*
 * Shows at most eight recipes in AllInsightsFragment's rvRecipes, using the
 * layout_recipe_home_item row layout, and opens a recipe through RecipeClickListener when it is
 * tapped. The work is skipped when the fragment is no longer added. A new adapter replaces the old
 * one on every run.
 */
package app.insights;

import androidx.recyclerview.widget.RecyclerView;

import app.insights.adapter.RecipeListAdapter;
import app.recipes.ImageResourceType;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.AllInsightsFragment$observe$2$1$emit$2", f = "AllInsightsFragment.kt", l = {}, m = "invokeSuspend")
public final class RecipeSetUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AllInsightsFragment fragment;
    public final List<ImageResourceType> items;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecipeSetUpdateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AllInsightsFragment allInsightsFragment = fragment;
        // The fragment must still be attached before its binding is used.
        if (allInsightsFragment.isAdded()) {
            RecyclerView recyclerView = allInsightsFragment.getBinding().rvRecipes;
            // take(8) keeps the first eight recipes in list order: 12 recipes show 8, 5 show all
            // 5, and an empty list gives an empty adapter. The result is copied into a mutable
            // list for the adapter.
            RecipeListAdapter recipeListAdapter = new RecipeListAdapter(R.layout.layout_recipe_home_item,
                    kotlin.collections.CollectionsKt.toMutableList((Collection) kotlin.collections.CollectionsKt.take((Iterable) items, 8)));
            // The listener reads from this adapter, which holds only the shortened list, so a
            // position never points past the eighth item.
            recipeListAdapter.setOnItemClickListener(new RecipeClickListener(allInsightsFragment, recipeListAdapter));
            recyclerView.setAdapter(recipeListAdapter);
        }
        return Unit.INSTANCE;
    }

    public RecipeSetUpdateCoroutine(AllInsightsFragment allInsightsFragment, List<? extends ImageResourceType> list, Continuation continuation) {
        super(2, continuation);
        this.fragment = allInsightsFragment;
        this.items = (List<ImageResourceType>) list;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecipeSetUpdateCoroutine(fragment, items, continuation);
    }
}
