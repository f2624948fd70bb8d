/*
 * Process-wide static holders: a no-argument callback and an enabled flag.
 */
package appstate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GlobalState {
    public static Function0<Unit> callback;

    public static boolean enabled;
}
