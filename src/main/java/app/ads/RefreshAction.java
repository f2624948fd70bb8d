/*
 * Listener callback that calls s() and then L() on the d5.b_2 listener it is given.
 */
package app.ads;

public final class RefreshAction implements y4.k_2.a_2 {

    @Override
    public final void invoke(Object o) {
        d5.b_2 listener = (d5.b_2) o;
        listener.s();
        listener.L();
    }

    public RefreshAction(d5.b_2.a_2 event, int i) {
    }
}
