/*
 * Coroutine body that calls l0_2.a with 200 and, after that suspending call finishes, passes a new
 * AddClickShowMeasure together with the fragment's lifecycle coroutine scope to d9.h_2.V.
 * AddClickShowMeasure starts the measuring screen. The step field makes this a two-state machine:
 * 0 before the wait, 1 after it.
 */
package app.heartrate.tracker;

import androidx.compose.ui.platform.z2;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import qp.c0_2;
import qp.l0_2;
import qp.q0_2;

import vp.n_2;

@DebugMetadata(c = "com.lib.heartrate.feature.trends.HRTrendsFragment$onAddClick$1$2$1$1", f = "HRTrendsFragment.kt", l = { 299 }, m = "invokeSuspend")
public final class AddClickDelayJob extends SuspendLambda implements Function2 {
    public int step;
    public final TrendsFragment parent;

    public AddClickDelayJob(TrendsFragment trendsFragment, Continuation continuation) {
        super(2, continuation);
        this.parent = trendsFragment;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.step;
        if (i != 0) {
            if (i != 1) {
                // Only steps 0 and 1 exist, so any other value is treated as an illegal resume.
                throw new IllegalStateException(com.google.gson.internal.e_2.l("", ""));
            }
            z2.a0(obj);
        } else {
            z2.a0(obj);
            // step is set before the call that may suspend, so a resume enters the step-1 branch
            // and goes straight past the wait.
            this.step = 1;
            if (l0_2.a(200L, this) == suspended) {
                return suspended;
            }
        }
        TrendsFragment trendsFragment = this.parent;
        LifecycleCoroutineScopeImpl findLifecycleScope = ad.c_2.F(trendsFragment);
        wp.c_2 scheduler = q0_2.a;
        d9.h_2.V(findLifecycleScope, n_2.a, 0, new AddClickShowMeasure(trendsFragment, null), 2);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // invoke always builds a fresh instance through create and runs it from step 0 with Unit
        // as the input.
        return ((AddClickDelayJob) (Object) create((c0_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AddClickDelayJob(this.parent, continuation);
    }
}
