/*
 * Same two-step pattern as the measure path, but it leads to the result screen. The first run
 * suspends in a 200 ms delay. The resumed run launches ShowResultContinuation on the main
 * dispatcher, in the fragment's LifecycleCoroutineScope, and that coroutine starts
 * HRResultActivity with a loaded record.
 */
package heartrate.history;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.bmi.util.ViewFinder;

import com.google.gson.internal.StringUtils;

import app.util.AppUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

// Waits briefly, then opens the result screen on the main thread.
@DebugMetadata(c = "com.lib.heartrate.feature.history.HRHistoryFragment$onAddClick$1$2$2$1", f = "HRHistoryFragment.kt", l = {234}, m = "invokeSuspend")
public final class AddClickResultContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Tracks progress: 0 means not yet delayed, 1 means resumed after the delay.
    public int label;
    public final Fragment this$0;

    // Captures the fragment that both this body and the inner result coroutine act on.
    public AddClickResultContinuation(Fragment $receiver, Continuation<? super AddClickResultContinuation> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        return (Continuation) new AddClickResultContinuation(this.this$0, (Continuation) $completion);
    }

    @Override
    public final Object invoke(Object p1, Object continuation) {
        return ((AddClickResultContinuation) (Object) create(p1, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure($result);
                this.label = 1;
                // If delay suspends, the marker goes back to the caller, and this method runs
                // again later with label 1.
                if (DelayKt.delay(200L, this) == coroutine_suspended) {
                    return coroutine_suspended;
                }
                break;
            case 1:
                // A failure delivered on resume, such as cancellation, stops here before the
                // result coroutine is launched.
                ResultKt.throwOnFailure($result);
                break;
            default:
                throw new IllegalStateException(StringUtils.decode("", ""));
        }
        Fragment $this$startCoroutineOnUI$default$iv = this.this$0;
        LifecycleCoroutineScope a$iv$iv = ViewFinder.getLifecycleScope($this$startCoroutineOnUI$default$iv);
        CoroutineDispatcher $this$startCoroutine$iv = Dispatchers.getDefault();
        // The launched coroutine does the navigation itself; this body only supplies the pause
        // before it.
        AppUtils.startCoroutineWithOptions(a$iv$iv, MainDispatcherLoader.dispatcher, 0, new ShowResultContinuation(this.this$0, null), 2);
        return Unit.INSTANCE;
    }
}
