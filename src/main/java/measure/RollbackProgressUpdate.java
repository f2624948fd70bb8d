/*
 * Main-thread step of the rollback: after RollbackProgressCoroutine's delay, it reports state 1
 * with -1 to the fragment unless the fragment's resumed flag is set or the fragment is no longer
 * alive.
 */
package measure;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lib.heartrate.feature.measure.HRMeasureFragment$rollbackProgress$1$2$1$1", f = "HRMeasureFragment.kt", l = {}, m = "invokeSuspend")
public final class RollbackProgressUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MeasureFragment $fragment;

    public RollbackProgressUpdate(MeasureFragment fragment, Continuation<? super RollbackProgressUpdate> completion) {
        super(2, (Continuation) completion);
        this.$fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call creates a new instance and runs it once with Unit; the body has no suspension
        // point, so the call returns Unit directly.
        return ((RollbackProgressUpdate) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new RollbackProgressUpdate(this.$fragment, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MeasureFragment fragment = this.$fragment;
        // Both checks matter because the three-second wait may end after the fragment was resumed
        // or destroyed, and in either case the state is left as it is.
        if (!fragment.resumed && fragment.isAlive()) {
            this.$fragment.updateState(1, -1);
        }
        return Unit.INSTANCE;
    }
}
