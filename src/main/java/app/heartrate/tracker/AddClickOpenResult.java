/*
 * Coroutine body with no suspension point. It opens the heart-rate result screen from the
 * fragment's activity, passing the info returned by HeartRateRepository.load(false) and the type
 * of the current measuring session. invoke creates a fresh copy through create and runs it once
 * with Unit.
 */
package app.heartrate.tracker;

import android.app.Activity;

import androidx.compose.ui.platform.z2;

import com.lib.heartrate.db.HeartRateInfo;
import com.lib.heartrate.feature.measure.result.HRResultActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.heartrate.model.HeartRateRepository;
import app.heartrate.model.MeasureSession;

import qp.c0_2;

@DebugMetadata(c = "com.lib.heartrate.feature.trends.HRTrendsFragment$onAddClick$1$2$2$1$1", f = "HRTrendsFragment.kt", l = {}, m = "invokeSuspend")
public final class AddClickOpenResult extends SuspendLambda implements Function2 {
    public final TrendsFragment fragment;

    public AddClickOpenResult(TrendsFragment trendsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = trendsFragment;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        z2.a0(obj);
        HRResultActivity.Companion companion = HRResultActivity.Companion;
        TrendsFragment.Companion trendsCompanion = TrendsFragment.Companion;
        TrendsFragment trendsFragment = this.fragment;
        // The Activity returned by the fragment's s0 is the one the result screen is started from.
        Activity activity = trendsFragment.s0();
        HeartRateInfo load = HeartRateRepository.load(false);
        // MeasureSession.current is read with no null check, so it must be non-null when this
        // runs, or reading type throws.
        MeasureSession measureSession = MeasureSession.current;
        int i = measureSession.type;
        HRResultActivity.Companion.start(activity, load, i);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to c0_2 before create, so passing any other type throws
        // ClassCastException.
        return ((AddClickOpenResult) (Object) create((c0_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AddClickOpenResult(this.fragment, continuation);
    }
}
