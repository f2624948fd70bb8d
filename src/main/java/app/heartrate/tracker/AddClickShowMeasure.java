/*
 * Coroutine body with no suspension point. It starts HRMeasureActivity through its Launcher from
 * the fragment's activity, with 0 as the second argument. invoke builds a fresh copy through
 * create and runs it once.
 */
package app.heartrate.tracker;

import androidx.compose.ui.platform.z2;

import com.lib.heartrate.feature.HRMeasureActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import qp.c0_2;

@DebugMetadata(c = "com.lib.heartrate.feature.trends.HRTrendsFragment$onAddClick$1$2$1$1$1", f = "HRTrendsFragment.kt", l = {}, m = "invokeSuspend")
public final class AddClickShowMeasure extends SuspendLambda implements Function2 {
    // The fragment whose activity starts the measuring screen. It is fixed at construction and
    // passed to every copy made by create.
    public final TrendsFragment fragment;

    public AddClickShowMeasure(TrendsFragment trendsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = trendsFragment;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        z2.a0(obj);
        int defaultState = HRMeasureActivity.DEFAULT_STATE;
        TrendsFragment.Companion companion = TrendsFragment.Companion;
        HRMeasureActivity.Launcher.start(this.fragment.s0(), 0);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to c0_2 before create, so invoking with any other type throws
        // ClassCastException.
        return ((AddClickShowMeasure) (Object) create((c0_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // create carries over only the fragment. The incoming scope argument is ignored.
        return (Continuation<Unit>) (Continuation) new AddClickShowMeasure(this.fragment, continuation);
    }
}
