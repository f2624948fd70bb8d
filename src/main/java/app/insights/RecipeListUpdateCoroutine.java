/*
 * Fills RecipesListFragment's recyclerView with every recipe in the emitted list, using the
 * layout_recipe_item row layout. Nothing is done once the fragment is detached. Each run builds a
 * new RecipeListAdapter over a mutable copy of the list and wires RecipeItemClickListener to that
 * same adapter, so taps read from the list being shown.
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

@DebugMetadata(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.RecipesListFragment$observe$1$1$emit$2", f = "RecipesListFragment.kt", l = {}, m = "invokeSuspend")
public final class RecipeListUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecipesListFragment fragment;
    public final List<ImageResourceType> items;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecipeListUpdateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RecipesListFragment recipesListFragment = fragment;
        // Guards the binding access and later activity use when the fragment is no longer
        // attached.
        if (recipesListFragment.isAdded()) {
            RecyclerView recyclerView = recipesListFragment.getBinding().recyclerView;
            // Copying keeps adapter edits away from the list that was emitted.
            RecipeListAdapter recipeListAdapter = new RecipeListAdapter(R.layout.layout_recipe_item,
                    kotlin.collections.CollectionsKt.toMutableList((Collection) items));
            // The listener gets this adapter, not an earlier one, so positions match the rows now
            // on screen.
            recipeListAdapter.setOnItemClickListener(new RecipeItemClickListener(recipesListFragment, recipeListAdapter));
            recyclerView.setAdapter(recipeListAdapter);
        }
        return Unit.INSTANCE;
    }

    public RecipeListUpdateCoroutine(RecipesListFragment recipesListFragment, List<? extends ImageResourceType> list, Continuation continuation) {
        super(2, continuation);
        this.fragment = recipesListFragment;
        // Stored as passed, with only a type cast.
        this.items = (List<ImageResourceType>) list;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecipeListUpdateCoroutine(fragment, items, continuation);
    }
}
