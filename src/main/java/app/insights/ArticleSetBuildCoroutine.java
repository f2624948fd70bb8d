/*
 * Publishes the list of article sets to ArticleVM's shared flow as one coroutine step. Each entry
 * pairs a category (HR, BP, BS, in that order) with the size of its key list in InfoRecipes. The
 * state field drives resumption: 0 means not started, 1 means the emit has begun, and any other
 * value is an error.
 */
package app.insights;


import app.filter.AnalyticsEvents;
import app.recipeinfo.InfoRecipes;

import com.google.gson.internal.e_2;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableSharedFlow;

@DebugMetadata(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.ArticleVM$buildArticleSetList$1", f = "ArticleVM.kt", l = 27, m = "invokeSuspend")
public final class ArticleSetBuildCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set to 1 before emitting, so a resume after suspension neither rebuilds the list nor emits
     * it again.
     */
    public int state;
    public final ArticleVM viewModel;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ArticleSetBuildCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = state;
        if (i != 0) {
            // Any state other than 0 or 1 cannot happen and throws IllegalStateException.
            if (i != 1) {
                throw new IllegalStateException(e_2.l("", ""));
            }
            // Resumed after a suspended emit; the only thing left to do is rethrow if the emit
            // failed.
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            MutableSharedFlow articleChannel = viewModel.articleChannel;
            kotlin.Pair[] pairArr = {
                    new kotlin.Pair<>(AnalyticsEvents.HR, new Integer(InfoRecipes.hrKeys.size())),
                    new kotlin.Pair<>(AnalyticsEvents.BP, new Integer(InfoRecipes.bpKeys.size())),
                    new kotlin.Pair<>(AnalyticsEvents.BS, new Integer(InfoRecipes.bsKeys.size()))};
            List list = kotlin.collections.CollectionsKt.listOf(pairArr);
            this.state = 1;
            // If the flow cannot take the value yet, the suspended marker is returned and the
            // coroutine resumes later in state 1.
            if (articleChannel.emit(list, this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return Unit.INSTANCE;
    }

    public ArticleSetBuildCoroutine(ArticleVM articleVM, Continuation continuation) {
        super(2, continuation);
        this.viewModel = articleVM;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ArticleSetBuildCoroutine(viewModel, continuation);
    }
}
