/*
 * Listener callback that calls o0() on the d5.b_2 listener it is given.
 */
package app.ads;

public final class CloseAction implements y4.k_2.a_2 {
    @Override
    public final void invoke(Object obj) {
        ((d5.b_2) obj).o0();
    }

    public CloseAction(d5.b_2.a_2 event, j5.o_2 info, j5.r report) {
    }
}
