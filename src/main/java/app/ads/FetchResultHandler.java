/*
 * Continuation that passes a finished fetch Task to the b() method of its Remote Config owner,
 * together with the stored timestamp and map. As a listener callback it calls j(). Each of the two
 * constructors stores the owner type that its role casts to.
 */
package app.ads;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FetchResultHandler implements y4.k_2.a_2, Continuation {
    public final Object owner;
    public final long timestamp;
    public final Object data;

    @Override
    public final void invoke(Object obj) {
        ((d5.b_2) obj).j();
    }

    @Override
    public final Object then(Task task) {
        int[] ignored = com.google.firebase.remoteconfig.internal.b_2.k;
        // The task's own result is not unwrapped here; b() receives the task itself, and whatever
        // b() returns becomes this continuation's result.
        return ((com.google.firebase.remoteconfig.internal.b_2) this.owner).b(this.timestamp, task, (Map) this.data);
    }

    public FetchResultHandler(com.google.firebase.remoteconfig.internal.b_2 owner, long timestamp, HashMap data) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.data = data;
    }

    /**
     * Builds the listener-role instance; the cast in then() would fail if an instance built here
     * were used as a continuation.
     */
    public FetchResultHandler(d5.b_2.a_2 owner, Object data, long timestamp) {
        this.owner = owner;
        this.data = data;
        this.timestamp = timestamp;
    }
}
