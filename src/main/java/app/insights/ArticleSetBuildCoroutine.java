package app.insights;

import androidx.compose.ui.platform.z2;

import app.filter.AnalyticsEvents;
import app.recipeinfo.InfoRecipes;

import com.google.gson.internal.e_2;

import java.util.List;

import qp.c0_2;

import tp.b0_2;

@yo.e_2(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.ArticleVM$buildArticleSetList$1", f = "ArticleVM.kt", l = 27, m = "invokeSuspend")
public final class ArticleSetBuildCoroutine extends yo.i_2 implements fp.p_2 {
    public int state;
    public final ArticleVM viewModel;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ArticleSetBuildCoroutine) create((c0_2) scope, (wo.d_2) completion)).invokeSuspend(ro.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        xo.a_2 coroutineSingletons = xo.a_2.COROUTINE_SUSPENDED;
        int i = state;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(e_2.l("", ""));
            }
            z2.a0(result);
        } else {
            z2.a0(result);
            b0_2 articleChannel = viewModel.articleChannel;
            ro.g_2[] pairArr = {
                    new ro.g_2<>(AnalyticsEvents.HR, new Integer(InfoRecipes.hrKeys.size())),
                    new ro.g_2<>(AnalyticsEvents.BP, new Integer(InfoRecipes.bpKeys.size())),
                    new ro.g_2<>(AnalyticsEvents.BS, new Integer(InfoRecipes.bsKeys.size()))};
            List list = e_2.t(pairArr);
            this.state = 1;
            if (articleChannel.emit(list, this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return ro.o_2.a;
    }

    public ArticleSetBuildCoroutine(ArticleVM articleVM, wo.d_2 continuation) {
        super(2, continuation);
        this.viewModel = articleVM;
    }

    @Override
    public final wo.d_2 create(Object value, wo.d_2 continuation) {
        return new ArticleSetBuildCoroutine(viewModel, continuation);
    }
}
