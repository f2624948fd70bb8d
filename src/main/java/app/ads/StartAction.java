/*
 * Listener callback that calls J() on the d5.b_2 listener it is given.
 */
package app.ads;

public final class StartAction implements y4.k_2.a_2 {
    @Override
    public final void invoke(Object o) {
        ((d5.b_2) o).J();
    }

    public StartAction(d5.b_2.a_2 event, boolean z) {
    }
}
