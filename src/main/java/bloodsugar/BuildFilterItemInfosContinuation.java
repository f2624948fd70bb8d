/*
 * Holds the suspended state of BSDataHelper.buildFilterItemInfos and resumes it. When the awaited
 * value arrives, invokeSuspend records it and calls the method again with this same object, so the
 * method continues from the step saved in label.
 */
package bloodsugar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation of the suspending BSDataHelper.buildFilterItemInfos call.
@DebugMetadata(c = "com.lib.bloodsugar.data.BSDataHelper", f = "BSDataHelper.kt", l = {63}, m = "buildFilterItemInfos")
public final class BuildFilterItemInfosContinuation extends ContinuationImpl {
    // Step index the suspending method saved before suspending; result holds the value delivered
    // on resume.
    public int label;
    public Object result;
    public final BSDataHelper this$0;

    public BuildFilterItemInfosContinuation(BSDataHelper $receiver, Continuation<? super BuildFilterItemInfosContinuation> $completion) {
        super((Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The high bit tells the suspending method that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        BSDataHelper helper = BSDataHelper.INSTANCE;
        return this.this$0.buildFilterItemInfos(this);
    }
}
