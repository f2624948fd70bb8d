/*
 * Holds the suspended state of BSDataHelper.getFilterItemInfos. On resume, invokeSuspend stores
 * the delivered value in result and re-enters the method with this object, which the method
 * recognizes by the flagged label.
 */
package bloodsugar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation of the suspending BSDataHelper.getFilterItemInfos call.
@DebugMetadata(c = "com.lib.bloodsugar.data.BSDataHelper", f = "BSDataHelper.kt", l = {39}, m = "getFilterItemInfos")
public final class GetFilterItemInfosContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final BSDataHelper this$0;

    public GetFilterItemInfosContinuation(BSDataHelper $receiver, Continuation<? super GetFilterItemInfosContinuation> $completion) {
        super((Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The high bit tells the suspending method that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // Re-entry always passes false as the first argument, whatever the original call used.
        return this.this$0.getFilterItemInfos(false, this);
    }
}
