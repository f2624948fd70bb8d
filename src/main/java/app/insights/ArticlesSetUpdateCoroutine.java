package app.insights;

import androidx.compose.ui.platform.z2;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerBinding;
import app.filter.AnalyticsEvents;
import app.insights.adapter.ArticleSetAdapter;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.Collection;
import java.util.List;

import qp.c0_2;

@yo.e_2(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.ArticlesSetFragment$observe$1$1$emit$2", f = "ArticlesSetFragment.kt", l = {}, m = "invokeSuspend")
public final class ArticlesSetUpdateCoroutine extends yo.i_2 implements fp.p_2 {
    public final ArticlesSetFragment fragment;
    public final List<ro.g_2<AnalyticsEvents, Integer>> items;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ArticlesSetUpdateCoroutine) create((c0_2) scope, (wo.d_2) completion)).invokeSuspend(ro.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z2.a0(result);
        ArticlesSetFragment articlesSetFragment = fragment;
        if (articlesSetFragment.J()) {
            mp.j_2<Object> property = ArticlesSetFragment.delegatedProperties[0];
            RecyclerView recyclerView = ((RecyclerBinding) articlesSetFragment.binding.b(articlesSetFragment, property)).recyclerView;
            ka.e_2 adapter = new ArticleSetAdapter(R.layout.layout_articles_set_item_v,
                    so.q_2.h0((Collection) items));
            adapter.f = new d5.q_2(8, adapter, articlesSetFragment);
            recyclerView.setAdapter(adapter);
        }
        return ro.o_2.a;
    }

    public ArticlesSetUpdateCoroutine(ArticlesSetFragment articlesSetFragment, List<? extends ro.g_2<? extends AnalyticsEvents, Integer>> list, wo.d_2 continuation) {
        super(2, continuation);
        this.fragment = articlesSetFragment;
        this.items = (List<ro.g_2<AnalyticsEvents, Integer>>) (List) list;
    }

    @Override
    public final wo.d_2 create(Object value, wo.d_2 continuation) {
        return new ArticlesSetUpdateCoroutine(fragment, items, continuation);
    }
}
