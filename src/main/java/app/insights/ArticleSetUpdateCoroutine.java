package app.insights;

import androidx.compose.ui.platform.z2;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.AnalyticsEvents;
import app.insights.adapter.ArticleSetAdapter;

import app.ads.u;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.Collection;
import java.util.List;

import qp.c0_2;

@yo.e_2(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.AllInsightsFragment$observe$1$1$emit$2", f = "AllInsightsFragment.kt", l = {}, m = "invokeSuspend")
public final class ArticleSetUpdateCoroutine extends yo.i_2 implements fp.p_2 {
    public final AllInsightsFragment fragment;
    public final List<ro.g_2<AnalyticsEvents, Integer>> items;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ArticleSetUpdateCoroutine) create((c0_2) scope, (wo.d_2) completion)).invokeSuspend(ro.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z2.a0(result);
        AllInsightsFragment allInsightsFragment = fragment;
        if (allInsightsFragment.J()) {
            RecyclerView recyclerView = allInsightsFragment.getBinding().articleSetList;
            ka.e_2 adapter = new ArticleSetAdapter(R.layout.layout_articles_set_item_h,
                    so.q_2.h0((Collection) items));
            adapter.f = new u(5, adapter, allInsightsFragment);
            recyclerView.setAdapter(adapter);
        }
        return ro.o_2.a;
    }

    public ArticleSetUpdateCoroutine(AllInsightsFragment allInsightsFragment, List<? extends ro.g_2<? extends AnalyticsEvents, Integer>> list, wo.d_2 continuation) {
        super(2, continuation);
        this.fragment = allInsightsFragment;
        this.items = (List<ro.g_2<AnalyticsEvents, Integer>>) (List) list;
    }

    @Override
    public final wo.d_2 create(Object value, wo.d_2 continuation) {
        return new ArticleSetUpdateCoroutine(fragment, items, continuation);
    }
}
