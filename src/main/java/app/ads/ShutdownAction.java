/*
 * Listener callback chosen by kind. Kind 0 calls q() and then Q(); any other kind calls F0(). The
 * owner and argument it stores are not read in this class.
 */
package app.ads;

public final class ShutdownAction implements y4.k_2.a_2 {
    public final int kind;
    public final Object owner;
    public final Object argument;

    @Override
    public final void invoke(Object o1) {
        switch (this.kind) {
            case 0 :

                d5.b_2 listener = (d5.b_2) o1;
                listener.q();
                listener.Q();
                return;

            default :
                ((d5.b_2) o1).F0();
                return;
        }
    }

    public ShutdownAction(d5.b_2.a_2 event, Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }
}
