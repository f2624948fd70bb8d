/*
 * One class that plays three roles, each chosen by the interface it is called through: an
 * item-click handler that opens the sound player for the tapped item, a listener callback whose
 * action depends on kind, and a Task continuation that completes one attempt to connect to the
 * real-time Remote Config backend. The source and result fields hold different types in each role.
 * A constructor call must therefore pass objects that match the role the instance will be used in,
 * or the casts below throw ClassCastException.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import app.insights.AllInsightsFragment;
import app.sounddown.SoundItem;
import com.android.module.sound.SoundPlayerActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;

import v4.h0_2;

public final class ConfigFetchTask implements y4.k_2.a_2, Continuation, na.b_2 {
    /**
     * Selects the listener method that invoke calls: 0 calls c0(), 1 calls Y(), and any other
     * value calls b(result) and then D().
     */
    public final int kind;
    public final Object source;
    public final Object result;

    /**
     * Reads the tapped SoundItem at position i from the adapter held in source, logs an event
     * through the fragment held in result, and launches SoundPlayerActivity from that fragment's
     * activity.
     */
    @Override
    public final void e(ka.e_2 adapter, View view, int i) {
        ka.e_2 soundAdapter = (ka.e_2) source;
        AllInsightsFragment allInsightsFragment = (AllInsightsFragment) result;
        SoundItem item = (SoundItem) soundAdapter.getItem(i);
        AllInsightsFragment.logEvent(allInsightsFragment, com.google.gson.internal.e_2.l("", ""));
        SoundPlayerActivity.Companion companion = SoundPlayerActivity.Companion;
        androidx.fragment.app.t_2 activity = allInsightsFragment.i0();
        com.google.gson.internal.e_2.l("", "");
        companion.launch(activity, item, com.google.gson.internal.e_2.l("", ""));
    }

    @Override
    public final void invoke(Object o1) {
        switch (this.kind) {
            case 0 :
                ((d5.b_2) o1).c0();
                return;

            case 1 :
                ((d5.b_2) o1).Y();
                return;

            default :
                // Only this branch reads the result field, so an instance built with a kind other
                // than 0 or 1 must carry an h0_2 there.
                final h0_2 result = (h0_2) this.result;

                d5.b_2 listener = (d5.b_2) o1;

                listener.b(result);
                int value = result.a;
                listener.D();
                return;
        }
    }

    /**
     * Works on the Task held in result, which must complete with an HttpURLConnection; the task
     * argument is not read.
     */
    @Override
    public final Object then(Task task) {
        try {
            com.google.firebase.remoteconfig.internal.d_2 fetcher = (com.google.firebase.remoteconfig.internal.d_2) this.source;
            Task fetchResponse1 = (Task) this.result;
            int[] errors = com.google.firebase.remoteconfig.internal.d_2.p;
            fetcher.getClass();
            HttpURLConnection httpURLConnection = null;
            Integer responseCode = null;

            try {
                if (!fetchResponse1.isSuccessful()) {
                    Exception e2 = fetchResponse1.getException();
                    // Wrapping the failure as an IOException sends it to the catch below, which
                    // only logs. The finally block still runs with responseCode null, so the
                    // attempt counts as retriable.
                    throw new IOException(e2);
                }

                // i(true) here and i(false) in the finally block bracket the connection attempt,
                // whether it succeeds or fails.
                fetcher.i(true);
                httpURLConnection = (HttpURLConnection) fetchResponse1.getResult();
                responseCode = httpURLConnection.getResponseCode();
                if (responseCode == 200) {
                    // The write to c is made while holding the fetcher's own monitor.
                    synchronized (fetcher) {
                        fetcher.c = 8;
                    }

                    fetcher.o.e(0, com.google.firebase.remoteconfig.internal.c_2.f);
                    fetcher.k(httpURLConnection).c();
                }
            } catch (IOException ex) {
                Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", ex);
            } finally {
                com.google.firebase.remoteconfig.internal.d_2.b(httpURLConnection);
                fetcher.i(false);
                // An attempt is retriable when no status code was read or when d(responseCode)
                // accepts the code. For example, a failed connection task leaves responseCode
                // null, so l() records the current time and h() is called.
                boolean retriable = responseCode == null || com.google.firebase.remoteconfig.internal.d_2.d(responseCode);
                if (retriable) {
                    fetcher.n.getClass();
                    long fetchTime = System.currentTimeMillis();
                    fetcher.l(new Date(fetchTime));
                }

                // Both retriable codes and 200 go to h(). Any other code goes to g() as a kg.i_2
                // error; for 403 the message is replaced with text read from the connection's
                // error stream.
                if (retriable || responseCode == 200) {
                    fetcher.h();
                } else {
                    String a = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                    if (responseCode == 403) {
                        // httpURLConnection cannot be null here, because responseCode was read
                        // from it.
                        a = com.google.firebase.remoteconfig.internal.d_2.f(httpURLConnection.getErrorStream());
                    }

                    fetcher.g(new kg.i_2(responseCode, a, 0));
                }
            }

            // Reached whenever nothing escapes the block above; the continuation then yields a
            // completed task with a null result.
            return Tasks.forResult(null);
        } catch (Throwable undeclared) {
            // Passes any Throwable, checked ones included, to the caller unchanged instead of
            // wrapping it.
            throw rethrow(undeclared);
        }
    }

    public ConfigFetchTask(int kind, Object source, Object result) {
        this.kind = kind;
        this.source = source;
        this.result = result;
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original throwable is thrown as it is;
     * the declared return type lets callers write "throw rethrow(x)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
