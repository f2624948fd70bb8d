/*
 * Channel flow stage that keeps its upstream flow and passes collection straight through to it.
 * Fusing through create builds a new operator around the same upstream flow with the requested
 * capacity, context and overflow policy. getChannel hands back that upstream flow itself.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelFlowOperator<T> extends ChannelFlow<T, T> {
    /**
     * Mask bits pick defaults: bit 4 forces capacity -3, bit 2 the empty context, bit 8 SUSPEND;
     * mask 6 gives capacity -3, the empty context and the caller's overflow policy.
     */
    public ChannelFlowOperator(tp.z flow, wp.b_2 context, int i, BufferOverflow onBufferOverflow, int mask) {
        super((mask & 4) != 0 ? -3 : i, (mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow, flow);
    }

    @Override
    public final FusibleFlow<T> create(CoroutineContext coroutineContext, int i, BufferOverflow onBufferOverflow) {
        return new ChannelFlowOperator<>(i, coroutineContext, onBufferOverflow, this.flow);
    }

    @Override
    public final Flow<T> getChannel() {
        return this.flow;
    }

    public ChannelFlowOperator(int i, CoroutineContext coroutineContext, BufferOverflow onBufferOverflow, Flow flow) {
        super(i, coroutineContext, onBufferOverflow, flow);
    }

    @Override
    public final Object collectFlow(FlowCollector<? super T> flowCollector, Continuation<? super Unit> continuation) {
        // A suspension marker is returned as it is so the caller can resume later; any other
        // result becomes Unit.
        Object result = this.flow.collect(flowCollector, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
