/*
 * Keeps timed cues in an ArrayList ordered by start time and answers which cue is in effect at a
 * time, where the nearest cue boundaries lie around it, and which entries to drop. The same class
 * also serves as an event logger, as a Task continuation that puts an App Check token on a Uri,
 * and as the success and failure callback for ads signal setup. The single field entries holds a
 * different object for each of these roles, and every method casts it to the type its role needs,
 * so an instance supports only the methods that match the object it was built with. A cue end
 * equal to Long.MIN_VALUE + 1 means the cue has no end.
 */
package collections.persistent;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.compose.ui.platform.z2;

import core.EntryStore;
import core.LogSink;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.ads.nonagon.signalgeneration.zzak;
import com.google.android.gms.ads.nonagon.signalgeneration.zzay;
import com.google.android.gms.ads.nonagon.signalgeneration.zzq;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbbw;
import com.google.android.gms.internal.ads.zzdsp;
import com.google.android.gms.internal.ads.zzgcf;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzlh;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.internal.RecaptchaActivity;

import java.util.ArrayList;

import cues.Cue;
import cues.EmptyCue;

import events.LogEventTask;
import events.ResultCallback;

public final class TimedCueList implements subtitles.CueList, zzgcf, ResultCallback, Continuation {
    /**
     * Role-dependent holder: an ArrayList of timing.TimedCue for the cue methods, zzlh for
     * logEvent, a Uri for then, and zzak for zza and zzb.
     */
    public Object entries;

    public TimedCueList() {
        this.entries = new ArrayList();
    }

    public TimedCueList(Object entries) {
        this.entries = entries;
    }

    public TimedCueList(EntryStore entryStore) {
        Preconditions.j(entryStore);
        this.entries = entryStore;
    }

    @Override
    public final void clear() {
        ((ArrayList) this.entries).clear();
    }

    /**
     * Inserts the cue after every entry whose start is at or below its own, so cues with equal
     * starts keep insertion order. It returns whether the new cue is in effect at j and is also
     * the latest-starting cue at or before j, which is the cue getCueAt(j) would pick. Example:
     * starts [0, 5], adding an open-ended cue starting at 3 with j = 6: index 1 (start 5) is above
     * 3 but at or below 6, so activeNow turns false; index 0 (start 0) is at or below 3, so the
     * cue goes in at index 1 and false is returned.
     */
    @Override
    public final boolean addCue(timing.TimedCue timedCue, long j) {
        long j3 = timedCue.startUs;
        // The start must be a real time; the no-end sentinel is rejected as a start.
        preconditions.LifecycleScopes.requireTrue(j3 != -9223372036854775807L);
        // Whether the new cue is in effect at j and not superseded by a later-starting cue
        boolean activeNow;
        if (j3 <= j) {
            long j2 = timedCue.endUs;
            activeNow = j2 == -9223372036854775807L || j < j2;
        } else {
            activeNow = false;
        }
        // Scanning backward places a cue that starts at or after the last entry after a single
        // comparison.
        for (int size = ((ArrayList) this.entries).size() - 1; size >= 0; size--) {
            if (j3 >= ((timing.TimedCue) ((ArrayList) this.entries).get(size)).startUs) {
                ((ArrayList) this.entries).add(size + 1, timedCue);
                return activeNow;
            }
            // An existing cue that starts after the new one, yet at or before j, would be chosen
            // over the new one at j.
            if (((timing.TimedCue) ((ArrayList) this.entries).get(size)).startUs <= j) {
                activeNow = false;
            }
        }
        ((ArrayList) this.entries).add(0, timedCue);
        // Leaving the loop means the list was empty or every entry starts later, so the cue was
        // inserted at index 0.
        return activeNow;
    }

    /**
     * Picks the latest-starting entry whose start is at or below j. It returns EmptyCue when no
     * entry has started yet or when that entry has already ended; an earlier cue still running at
     * j is never consulted. Example: entries (0, open) and (5, 8) at j = 9 give EmptyCue, because
     * (5, 8) is chosen and has already ended.
     */
    @Override
    public final Cue getCueAt(long j) {
        int indexAfter = indexAfter(j);
        if (indexAfter == 0) {
            Cue.Holder holder = Cue.EMPTY_HOLDER;
            return EmptyCue.INSTANCE;
        }
        timing.TimedCue timedCue = (timing.TimedCue) ((ArrayList) this.entries).get(indexAfter - 1);
        long j2 = timedCue.endUs;
        if (j2 != -9223372036854775807L && j >= j2) {
            Cue.Holder holder2 = Cue.EMPTY_HOLDER;
            return EmptyCue.INSTANCE;
        }
        return timedCue.cue;
    }

    /**
     * Returns the nearest cue boundary at or before j: the start of the latest cue that began by j
     * if it is still running, or its end if it has stopped. The result is the sentinel when the
     * list is empty or j comes before the first start. Example with entries (0, 4) and (10, open):
     * j = 2 gives 0, j = 6 gives 4, and j = 10 gives 10.
     */
    @Override
    public final long previousStartTime(long j) {
        if (!((ArrayList) this.entries).isEmpty() && j >= ((timing.TimedCue) ((ArrayList) this.entries).get(0)).startUs) {
            int i = 1;
            while (true) {
                if (i < ((ArrayList) this.entries).size()) {
                    long j2 = ((timing.TimedCue) ((ArrayList) this.entries).get(i)).startUs;
                    // A cue that starts exactly at j is itself the boundary.
                    if (j == j2) {
                        j = j2;
                        break;
                    } else if (j < j2) {
                        timing.TimedCue timedCue = (timing.TimedCue) ((ArrayList) this.entries).get(i - 1);
                        long j3 = timedCue.endUs;
                        j = (j3 == -9223372036854775807L || j3 > j) ? timedCue.startUs : j3;
                        break;
                    } else {
                        i++;
                    }
                } else {
                    // The loop has passed every entry, so the same start-or-end rule is applied to
                    // the entry read through z2.G.
                    timing.TimedCue timedCue2 = (timing.TimedCue) z2.G((ArrayList) this.entries);
                    long j4 = timedCue2.endUs;
                    j = (j4 == -9223372036854775807L || j < j4) ? timedCue2.startUs : j4;
                    break;
                }
            }
            return j;
        }
        return -9223372036854775807L;
    }

    /**
     * An empty str ends the call without logging; the branch that carries the unknown-app-id
     * message runs only when l is non-null. Otherwise a LogEventTask carrying this, str and bundle
     * is passed to zzaB().m.
     */
    @Override
    public final void logEvent(Bundle bundle, String str) {
        if (TextUtils.isEmpty(str)) {
            zzgd zzgdVar = ((zzlh) this.entries).l;
            if (zzgdVar != null) {
                zzgd.f(zzgdVar.i);
                zzgdVar.i.f.b("_err", "AppId not known when logging event");
                return;
            }
            return;
        }
        ((zzlh) this.entries).zzaB().m(new LogEventTask(this, str, bundle));
    }

    /**
     * Returns the first cue boundary after j: the end of the cue in effect at j when that end
     * comes before the next start, and otherwise the next start. It returns Long.MIN_VALUE, not
     * the sentinel used by previousStartTime, when the list is empty or nothing follows j. Example
     * with entries (0, 4) and (10, 12): j = 2 gives 4, j = 5 gives 10, j = 11 gives 12, and j = 12
     * gives Long.MIN_VALUE.
     */
    @Override
    public final long nextStartTime(long j) {
        if (((ArrayList) this.entries).isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (j < ((timing.TimedCue) ((ArrayList) this.entries).get(0)).startUs) {
            return ((timing.TimedCue) ((ArrayList) this.entries).get(0)).startUs;
        }
        int i = 1;
        while (true) {
            if (i < ((ArrayList) this.entries).size()) {
                timing.TimedCue timedCue = (timing.TimedCue) ((ArrayList) this.entries).get(i);
                if (j < timedCue.startUs) {
                    long j2 = ((timing.TimedCue) ((ArrayList) this.entries).get(i - 1)).endUs;
                    long j3 = timedCue.startUs;
                    // The previous cue's end counts only when it is set, still after j and before
                    // the next start; an end at or past the next start is overtaken by that start.
                    return (j2 == -9223372036854775807L || j2 <= j || j2 >= j3) ? j3 : j2;
                }
                i++;
            } else {
                long j4 = ((timing.TimedCue) z2.G((ArrayList) this.entries)).endUs;
                if (j4 == -9223372036854775807L || j >= j4) {
                    return Long.MIN_VALUE;
                }
                return j4;
            }
        }
    }

    /**
     * Drops every entry whose start is at or below j, including one that may still be running at
     * j; entries that start after j stay.
     */
    @Override
    public final void removeBefore(long j) {
        int indexAfter = indexAfter(j);
        if (indexAfter > 0) {
            ((ArrayList) this.entries).subList(0, indexAfter).clear();
        }
    }

    /**
     * Linear scan that returns the index of the first entry starting strictly after j, or the size
     * when there is none. Because starts are sorted, every entry before that index has started by
     * j. Example: starts [0, 5, 5] with j = 5 give 3.
     */
    public final int indexAfter(long j) {
        for (int i = 0; i < ((ArrayList) this.entries).size(); i++) {
            if (j < ((timing.TimedCue) ((ArrayList) this.entries).get(i)).startUs) {
                return i;
            }
        }
        return ((ArrayList) this.entries).size();
    }

    /**
     * Resolves to the Uri held in entries. On success the fragment is set to "fac=" followed by
     * the token, replacing any existing fragment; a result that carries an error still has its
     * token appended after a warning. A failed task only logs the exception message and returns
     * the Uri unchanged.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        Uri uri = (Uri) this.entries;
        LogSink logSink = RecaptchaActivity.c;
        Uri.Builder buildUpon = uri.buildUpon();
        if (task.isSuccessful()) {
            appcheck.AppCheckToken result = (appcheck.AppCheckToken) task.getResult();
            if (result.getError() != null) {
                String valueOf = String.valueOf(result.getError());
                Log.w("RecaptchaActivity", "Error getting App Check token; using placeholder token instead. Error: ".concat(valueOf));
            }
            String valueOf2 = String.valueOf(result.getToken());
            buildUpon.fragment("fac=".concat(valueOf2));
        } else {
            String message = task.getException().getMessage();
            Log.e("RecaptchaActivity", "Unexpected error getting App Check token: ".concat(String.valueOf(message)));
        }
        return buildUpon.build();
    }

    /**
     * Failure path of the ads signal setup: it passes the throwable to zzu.B.g.zzw, sends an "sgf"
     * event whose six pairs include the failure message and the current value of C, and may then
     * call e0 again.
     */
    @Override // com.google.android.gms.internal.ads.zzgcf
    public final void zza(Throwable th) {
        zzu.B.g.zzw(th, "SignalGeneratorImpl.initializeWebViewForSignalCollection");
        zzdsp zzdspVar = ((zzak) this.entries).k;
        Pair[] pairArr = new Pair[6];
        pairArr[0] = new Pair("sgf_reason", th.getMessage());
        pairArr[1] = new Pair("se", "query_g");
        pairArr[2] = new Pair("ad_format", "BANNER");
        pairArr[3] = new Pair("rtype", Integer.toString(6));
        pairArr[4] = new Pair("scar", "true");
        pairArr[5] = new Pair("sgi_rn", Integer.toString(((zzak) this.entries).C.get()));
        zzq.d(zzdspVar, "sgf", pairArr);
        zzm.e("Failed to initialize webview for loading SDKCore. ", th);
        // e0 is called again only while the zziO flag is on and B is still false; zzb sets B on
        // success. getAndIncrement compares the count before the increment with the zziP limit, so
        // with a limit of 3 the retries happen at counts 0, 1 and 2.
        if (((Boolean) zzba.d.c.zza(zzbbw.zziO)).booleanValue() && !((zzak) this.entries).B.get()) {
            if (((zzak) this.entries).C.getAndIncrement() < ((Integer) zzba.d.c.zza(zzbbw.zziP)).intValue()) {
                ((zzak) this.entries).e0();
            }
        }
    }

    /**
     * Success path: with the zziO flag on, it sends an "sgs" event carrying the current C and sets
     * B, which stops further retries in zza; with the flag off, only the zzm.b call runs.
     */
    @Override // com.google.android.gms.internal.ads.zzgcf
    public final void zzb(Object obj) {
        zzay zzayVar = (zzay) obj;
        zzm.b("Initialized webview successfully for SDKCore.");
        if (((Boolean) zzba.d.c.zza(zzbbw.zziO)).booleanValue()) {
            zzdsp zzdspVar = ((zzak) this.entries).k;
            Pair[] pairArr = new Pair[5];
            pairArr[0] = new Pair("se", "query_g");
            pairArr[1] = new Pair("ad_format", "BANNER");
            pairArr[2] = new Pair("rtype", Integer.toString(6));
            pairArr[3] = new Pair("scar", "true");
            pairArr[4] = new Pair("sgi_rn", Integer.toString(((zzak) this.entries).C.get()));
            zzq.d(zzdspVar, "sgs", pairArr);
            ((zzak) this.entries).B.set(true);
        }
    }
}
