/*
 * Flow that can be fused with a new context, capacity and overflow policy; fuseDefault fills in
 * defaults chosen by mask bits before calling fuse.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface ChannelFlowProvider<T> extends Flow<T> {
    Flow<T> fuse(CoroutineContext coroutineContext, int i, BufferOverflow onBufferOverflow);

    public final class ChannelFlowDefaults {
        public static Flow fuseDefault(ChannelFlowProvider provider, wp.b_2 context, int i, BufferOverflow onBufferOverflow, int mask) {
            CoroutineContext fuseContext = context;
            // Bit 1 picks the empty context, bit 2 capacity -3, bit 4 SUSPEND; mask 3 keeps only
            // the caller's overflow policy.
            if ((mask & 1) != 0) {
                fuseContext = EmptyCoroutineContext.INSTANCE;
            }
            if ((mask & 2) != 0) {
                i = -3;
            }
            if ((mask & 4) != 0) {
                onBufferOverflow = BufferOverflow.SUSPEND;
            }
            return provider.fuse(fuseContext, i, onBufferOverflow);
        }
    }
}
