/*
 * Cancellation exception that records which flow collector asked to stop receiving elements.
 */
package flow;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowCollector;

public final class AbortFlowException extends CancellationException {

    public final transient FlowCollector<?> collector;

    public AbortFlowException(FlowCollector<?> flowCollector) {
        super("Flow was aborted, no more elements needed");
        this.collector = flowCollector;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // The stack is set to an empty array and the trace is not captured, so throwing this costs
        // no frames.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
