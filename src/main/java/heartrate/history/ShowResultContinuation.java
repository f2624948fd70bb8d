/*
 * A single-step coroutine body with no suspension point. On its only run, it loads a heart rate
 * record from the repository and starts HRResultActivity with the fragment's activity, that record
 * and the current measure session's type. AddClickResultContinuation launches it on the main
 * dispatcher after its delay.
 */
package heartrate.history;

import androidx.fragment.app.Fragment;
import android.app.Activity;

import app.heartrate.model.HeartRateRepository;
import app.heartrate.model.MeasureSession;

import com.lib.heartrate.db.HeartRateInfo;
import com.lib.heartrate.feature.measure.result.HRResultActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lib.heartrate.feature.history.HRHistoryFragment$onAddClick$1$2$2$1$1", f = "HRHistoryFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowResultContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Fragment this$0;

    public ShowResultContinuation(Fragment $receiver, Continuation<? super ShowResultContinuation> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        return (Continuation) new ShowResultContinuation(this.this$0, (Continuation) $completion);
    }

    @Override
    public final Object invoke(Object p1, Object continuation) {
        return ((ShowResultContinuation) (Object) create(p1, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered at start is rethrown here before any record is loaded.
        ResultKt.throwOnFailure($result);
        HRResultActivity.Companion companion = HRResultActivity.Companion;
        HistoryFragment.Companion companion2 = HistoryFragment.Companion;
        // requireActivity throws IllegalStateException if the fragment is no longer attached, so a
        // detach during the preceding delay ends this coroutine with that exception.
        Activity activity = this.this$0.requireActivity();
        HeartRateInfo info = HeartRateRepository.INSTANCE.loadRecord(false);
        companion.start(activity, info, MeasureSession.current.type);
        return Unit.INSTANCE;
    }
}
