/*
 * Abstract slot handling for an owner: bulk allocation and a single attempt.
 */
package flow;

import kotlin.coroutines.Continuation;

public abstract class SlotAllocator<F> {
    public abstract Continuation[] allocateSlots(SlotOwner owner);

    public abstract boolean tryAllocate(SlotOwner owner);
}
