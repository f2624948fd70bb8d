/*
 * Saved state for the suspending MessageSender.sendMessage call. Its fields survive suspensions,
 * and label records progress. On resume, the result goes into owner and sendMessage is re-entered
 * with this object.
 */
package app.chat.api;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lib.torvimex.api.MessageSender", f = "MessageSender.kt", l = { 50, 68 }, m = "sendMessage")
public final class MessageSenderContinuation extends ContinuationImpl {
    public Function2 client;
    public ArrayList messages;
    public Object owner;
    public int label;
    public final MessageSender sender;

    public MessageSenderContinuation(MessageSender messageSender,
            Continuation<? super MessageSenderContinuation> continuation) {
        super((Continuation) continuation);
        this.sender = messageSender;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.owner = obj;
        // The top bit marks the label as a resumed call, so this existing state is continued
        // rather than started afresh.
        this.label |= Integer.MIN_VALUE;
        return sender.sendMessage(null, null, this);
    }
}
