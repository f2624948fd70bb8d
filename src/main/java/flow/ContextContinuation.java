/*
 * Continuation wrapper that reports its own coroutine context while forwarding every resumption to
 * the wrapped continuation unchanged.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ContextContinuation<T> implements Continuation<T>, yo.d_2 {
    public final Continuation<T> delegate;
    public final CoroutineContext ldContext;

    public ContextContinuation(Continuation<? super T> continuation, CoroutineContext coroutineContext) {
        this.delegate = (Continuation<T>) continuation;
        this.ldContext = coroutineContext;
    }

    @Override
    public final yo.d_2 getCallerFrame() {
        // The delegate serves as the caller frame only if it implements yo.d_2; any other delegate
        // yields null.
        Continuation<T> current = this.delegate;
        if (current instanceof yo.d_2) {
            return (yo.d_2) current;
        }
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.ldContext;
    }

    @Override
    public final void resumeWith(Object obj) {
        // Results pass through untouched, failures included.
        this.delegate.resumeWith(obj);
    }
}
