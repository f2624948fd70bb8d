/*
 * Fills ArticlesSetFragment's recyclerView with article sets from category and count pairs, using
 * the layout_articles_set_item_v row layout. Nothing happens if the fragment is no longer added.
 * Each run makes a new ArticleSetAdapter over a mutable copy of the pairs and replaces the
 * previous adapter.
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

@DebugMetadata(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.ArticlesSetFragment$observe$1$1$emit$2", f = "ArticlesSetFragment.kt", l = {}, m = "invokeSuspend")
public final class ArticlesSetUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArticlesSetFragment fragment;
    public final List<kotlin.Pair<AnalyticsEvents, Integer>> items;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ArticlesSetUpdateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ArticlesSetFragment articlesSetFragment = fragment;
        // The binding and requireActivity are only used while the fragment is added.
        if (articlesSetFragment.isAdded()) {
            RecyclerView recyclerView = articlesSetFragment.getBinding().recyclerView;
            // The copy lets the adapter change its own list while the emitted list stays as it
            // was.
            ArticleSetAdapter adapter = new ArticleSetAdapter(R.layout.layout_articles_set_item_v,
                    kotlin.collections.CollectionsKt.toMutableList((Collection) items));
            // Tapping a row opens ArticleSetActivity for the tapped pair's category id, read from
            // the adapter at click time.
            adapter.setOnItemClickListener((baseAdapter, view, position) -> ArticleSetActivity.Companion.start(articlesSetFragment.requireActivity(), adapter.getItem(position).getFirst().getId()));
            recyclerView.setAdapter(adapter);
        }
        return Unit.INSTANCE;
    }

    public ArticlesSetUpdateCoroutine(ArticlesSetFragment articlesSetFragment, List<? extends kotlin.Pair<? extends AnalyticsEvents, Integer>> list, Continuation continuation) {
        super(2, continuation);
        this.fragment = articlesSetFragment;
        // A narrowing cast only; no copy is made here.
        this.items = (List<kotlin.Pair<AnalyticsEvents, Integer>>) (List) list;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Rebuilt instances carry the same fragment and list.
        return new ArticlesSetUpdateCoroutine(fragment, items, continuation);
    }
}
