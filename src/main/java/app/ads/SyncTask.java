/*
 * Continuation that activates the result of a first fetch Task unless a second Task already holds
 * a result with an equal c field. It resolves to a Boolean task, and FALSE means nothing was
 * activated. As a listener callback it calls C() and then p0().
 */
package app.ads;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SyncTask implements y4.k_2.a_2, Continuation {
    public final Object owner;
    public final Object first;
    public final Object second;

    @Override
    public final void invoke(Object o) {
        d5.b_2 listener = (d5.b_2) o;
        listener.C();
        listener.p0();
    }

    @Override
    public final Object then(Task task) {
        kg.e_2 config = (kg.e_2) this.owner;
        Task firstTask = (Task) this.first;
        Task secondTask = (Task) this.second;
        config.getClass();
        Task resultTask;
        // The first task must have succeeded with a non-null result; otherwise the continuation
        // yields FALSE at once.
        if (firstTask.isSuccessful() && firstTask.getResult() != null) {
            lg.f_2 firstResult = (lg.f_2) firstTask.getResult();
            if (secondTask.isSuccessful()) {
                lg.f_2 secondResult = (lg.f_2) secondTask.getResult();

                // Skip when the second result matches the first one.
                if (!(secondResult == null || !firstResult.c.equals(secondResult.c))) {
                    return Tasks.forResult(Boolean.FALSE);
                }
            }

            lg.e_2 store = config.e;
            store.getClass();
            // On store.a, this runs lg.c_2 with the first result and, if that succeeds, lg.d_2
            // with the same result; each step starts only after the one before it has succeeded.
            resultTask = Tasks.call(store.a, new lg.c_2(store, firstResult)).onSuccessTask(store.a, new lg.d_2(store, firstResult));

            // This final step runs on config.c, and its a3.d_2 callback decides the Boolean that
            // callers receive.
            resultTask = resultTask.continueWith(config.c, new a3.d_2(config, 7));
            
        } else {
            resultTask = Tasks.forResult(Boolean.FALSE);
        }

        return resultTask;
    }

    public SyncTask(Object owner, Object first, Object second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }
}
