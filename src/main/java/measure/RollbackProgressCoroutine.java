/*
 * Resumable coroutine body that waits three seconds and then switches to the main dispatcher to
 * run RollbackProgressUpdate. The label field records where to resume: 0 starts, 1 follows the
 * delay, 2 follows the main-thread step. RollbackAnimatorListener launches it after resetting the
 * UI.
 */
package measure;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;

@DebugMetadata(c = "com.lib.heartrate.feature.measure.HRMeasureFragment$rollbackProgress$1$2$1", f = "HRMeasureFragment.kt", l = {684, 685}, m = "invokeSuspend")
public final class RollbackProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MeasureFragment $fragment;
    // Resume point; only 0 to 2 are valid, and any other value throws.
    public int label;

    public RollbackProgressCoroutine(MeasureFragment fragment, Continuation<? super RollbackProgressCoroutine> completion) {
        super(2, (Continuation) completion);
        this.$fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RollbackProgressCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new RollbackProgressCoroutine(this.$fragment, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before delay so that a suspended delay resumes in case 1; if delay
                // returns without suspending, the break continues straight on.
                this.label = 1;
                if (DelayKt.delay(3000L, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Rethrows a failure delivered on resume, such as cancellation during the delay,
                // before any further work.
                ResultKt.throwOnFailure(result);
                break;
            case 2:
                ResultKt.throwOnFailure(result);
                // Resumed after the main-thread update finished; nothing is left to do.
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException(com.google.gson.internal.e_2.l("", ""));
        }
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
        MeasureFragment fragment = this.$fragment;
        RollbackProgressUpdate update = new RollbackProgressUpdate(fragment, null);
        // Setting 2 first means that resuming after withContext ends the coroutine instead of
        // running the update again.
        this.label = 2;
        if (BuildersKt.withContext(mainDispatcher, update, this) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }
}
