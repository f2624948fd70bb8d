/*
 * Starts the timer at zero each time initialize is called.
 */
package startup;

import timing.Timer;

public final class StartupInitializer {
    public static final void initialize() {
        Timer.start(0L);
    }
}
