package timing;

import android.os.SystemClock;

/** The app's start clock: start(elapsed) marks the start, that many milliseconds back from now. */
public final class Timer {
    public static long startTime;

    public static void start(long elapsed) {
        startTime = SystemClock.elapsedRealtime() - elapsed;
    }
}
