/*
 * A single-step coroutine body that opens HRMeasureActivity through its Launcher with
 * DEFAULT_STATE, using the fragment's activity. AddClickMeasureContinuation launches it on the
 * main dispatcher after waiting 200 ms.
 */
package heartrate.history;

import androidx.fragment.app.Fragment;
import com.lib.heartrate.feature.HRMeasureActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lib.heartrate.feature.history.HRHistoryFragment$onAddClick$1$2$1$1$1", f = "HRHistoryFragment.kt", l = {}, m = "invokeSuspend")
public final class StartMeasureContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Fragment this$0;

    public StartMeasureContinuation(Fragment $receiver, Continuation<? super StartMeasureContinuation> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        return (Continuation) new StartMeasureContinuation(this.this$0, (Continuation) $completion);
    }

    @Override
    public final Object invoke(Object p1, Object continuation) {
        return ((StartMeasureContinuation) (Object) create(p1, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure delivered at start, so a failed launch never opens the screen.
        ResultKt.throwOnFailure($result);
        HistoryFragment.Companion companion = HistoryFragment.Companion;
        // requireActivity throws IllegalStateException when the fragment has been detached, which
        // ends this coroutine without starting the activity.
        HRMeasureActivity.Launcher.INSTANCE.start(this.this$0.requireActivity(), HRMeasureActivity.DEFAULT_STATE);
        return Unit.INSTANCE;
    }
}
