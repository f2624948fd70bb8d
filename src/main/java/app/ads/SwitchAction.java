/*
 * A function and listener callback whose behaviour is chosen by kind. In apply, kind 0 maps the
 * o().b list of a j5.s_2 through a kind-1 SwitchAction and passes the result to oe.t_2.p. Kind 1
 * extracts field c of a v4.a0_2, and any other kind extracts field c of an m6.c_2. invoke calls
 * x0() for kind 0 and F() for any other kind.
 */
package app.ads;

import j5.p0_2;

import java.util.RandomAccess;

import oe.i0_2;

public final class SwitchAction implements y4.k_2.a_2, ne.d_2 {
    public final int kind;

    @Override
    public final Object apply(Object o) {

        switch (this.kind) {
            case 0 : {
                i0_2 items = ((j5.s_2) o).o().b;
                SwitchAction mapper = new SwitchAction(1);
                // RandomAccess lists are wrapped in oe.z.a_2 and other lists in oe.z.b_2; both
                // wrappers get the kind-1 mapper, so each element yields its c field.
                return oe.t_2.p(items instanceof RandomAccess ? new oe.z.a_2<>(mapper, items) : new oe.z.b_2<>(mapper, items));
            }

            case 1 : {
                v4.a0_2 value = (v4.a0_2) o;
                p0_2 ignored = p0_2.d;
                return value.c;
            }

            default : {
                m6.c_2 entry = (m6.c_2) o;
                oe.p_2 ignored = l5.c_2.b;
                return entry.c;
            }
        }
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0 :
                ((d5.b_2) obj).x0();
                return;

            default :
                ((d5.b_2) obj).F();
                return;

        }
    }

    public SwitchAction(d5.b_2.a_2 event, boolean z, int i, int kind) {
        this.kind = kind;
    }

    public SwitchAction(int kind) {
        this.kind = kind;
    }
}
