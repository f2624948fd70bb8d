/*
 * Publishes a selected index to InsightVM's shared flow inside a coroutine. The state field
 * records progress: 0 means the emit has not started, 1 means it has, and anything else throws.
 */
package app.insights;


import com.google.gson.internal.e_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableSharedFlow;

@DebugMetadata(c = "heartrate.heartratemonitor.bloodpressure.feature.home.insights.InsightVM$changeSelected$1", f = "InsightVM.kt", l = 25, m = "invokeSuspend")
public final class InsightSelectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int state;
    public final InsightVM viewModel;
    /**
     * Sent unchanged; no range check is made here.
     */
    public final int index;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsightSelectCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = state;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(e_2.l("", ""));
            }
            // Resumption after a suspended emit: rethrow if the emit failed, otherwise finish.
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            MutableSharedFlow insightChannel = viewModel.insightChannel;
            Integer num = new Integer(index);
            // Must be set before emit, because a suspended emit resumes this method, and state 1
            // keeps it from emitting twice.
            this.state = 1;
            // Returning the suspended marker hands control back until the flow accepts the value.
            if (insightChannel.emit(num, this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return Unit.INSTANCE;
    }

    public InsightSelectCoroutine(InsightVM insightVM, int index, Continuation continuation) {
        super(2, continuation);
        this.viewModel = insightVM;
        this.index = index;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies both the view model and the index into the new instance.
        return new InsightSelectCoroutine(viewModel, index, continuation);
    }
}
