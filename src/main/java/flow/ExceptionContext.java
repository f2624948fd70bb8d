/*
 * Coroutine context that pairs a wrapped context with a throwable. Every lookup, fold, removal and
 * combination is delegated to the wrapped context, so the exception is visible only through its
 * field, and minusKey and plus return the wrapped context's results rather than this wrapper.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
    public final CoroutineContext context;
    public final Throwable exception;

    public ExceptionContext(CoroutineContext coroutineContext, Throwable th) {
        this.exception = th;
        this.context = coroutineContext;
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.context.get(key);
    }

    @Override
    public final <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.context.fold(r, operation);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.context.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.context.plus(coroutineContext);
    }
}
