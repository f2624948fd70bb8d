/*
 * Collector that forwards each emitted value into a send channel, so a flow can be drained into
 * that channel.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class SendingCollector<T> implements FlowCollector<T> {
    public final SendChannel<T> channel;

    public SendingCollector(SendChannel<? super T> channel2) {
        this.channel = (SendChannel<T>) channel2;
    }

    @Override
    public final Object emit(T t, Continuation<? super Unit> continuation) {
        // send may suspend while the channel cannot take the value yet; that marker is passed up,
        // any other result becomes Unit.
        Object send = this.channel.send(t, continuation);
        if (send == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return send;
        }
        return Unit.INSTANCE;
    }
}
