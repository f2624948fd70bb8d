/*
 * Rebuilds the article-set list in AllInsightsFragment's rvArticles from category and count pairs.
 * Nothing is done once the fragment is no longer added. Each run makes a new ArticleSetAdapter
 * over a mutable copy of the pairs and replaces any previous adapter.
 */
package app.insights;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.AnalyticsEvents;
import app.insights.adapter.ArticleSetAdapter;


import heartrate.heartratemonitor.bloodpressure.R;
import heartrate.heartratemonitor.bloodpressure.feature.ArticleSetActivity;

import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.AllInsightsFragment$observe$1$1$emit$2", f = "AllInsightsFragment.kt", l = {}, m = "invokeSuspend")
public final class ArticleSetUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AllInsightsFragment fragment;
    public final List<kotlin.Pair<AnalyticsEvents, Integer>> items;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ArticleSetUpdateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AllInsightsFragment allInsightsFragment = fragment;
        // Skips all UI work when the fragment is detached, because the binding and requireActivity
        // are not usable then.
        if (allInsightsFragment.isAdded()) {
            RecyclerView recyclerView = allInsightsFragment.getBinding().rvArticles;
            // The mutable copy lets the adapter change its own list without touching the emitted
            // list.
            ArticleSetAdapter adapter = new ArticleSetAdapter(R.layout.layout_articles_set_item_h,
                    kotlin.collections.CollectionsKt.toMutableList((Collection) items));
            // A click opens ArticleSetActivity with the id of the category in the clicked pair,
            // read from the adapter's copy at click time.
            adapter.setOnItemClickListener((baseAdapter, view, position) -> ArticleSetActivity.Companion.start(allInsightsFragment.requireActivity(), adapter.getItem(position).getFirst().getId()));
            recyclerView.setAdapter(adapter);
        }
        return Unit.INSTANCE;
    }

    public ArticleSetUpdateCoroutine(AllInsightsFragment allInsightsFragment, List<? extends kotlin.Pair<? extends AnalyticsEvents, Integer>> list, Continuation continuation) {
        super(2, continuation);
        this.fragment = allInsightsFragment;
        // Only the generic type is cast; the same list object is kept.
        this.items = (List<kotlin.Pair<AnalyticsEvents, Integer>>) (List) list;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Rebuilt instances carry the same fragment and list.
        return new ArticleSetUpdateCoroutine(fragment, items, continuation);
    }
}
