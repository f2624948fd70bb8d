/*
 * Reports each entry of a map as an invalid payload to the i field of an rb.j_2 target, and also
 * serves as a listener callback that is chosen by kind.
 */
package app.ads;

import java.util.Map;
import java.util.Set;

public final class InvalidPayloadReporter implements y4.k_2.a_2, tb.b_2.a_2 {
    public final int kind;
    public final Object owner;
    public final Object payloads;

    /**
     * For each map entry, the String key and the Integer value, widened to long, go to target.i.b
     * with reason INVALID_PAYLOD. An empty map reports nothing, and the method always returns
     * null.
     */
    @Override
    public final Object a() {
        rb.j_2 target = (rb.j_2) this.owner;
        Map map = (Map) this.payloads;
        target.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // A null value in the map throws a NullPointerException while unboxing, which stops
            // the loop partway through.
            long intValue = (long) ((Integer) entry.getValue()).intValue();
            ob.c_2.a_2 reason = ob.c_2.a_2.INVALID_PAYLOD;
            String str = (String) entry.getKey();
            target.i.b(intValue, reason, str);
        }
        return null;
    }

    @Override
    public final void invoke(Object o1) {
        // 0 calls A0(), 1 calls e0(), and any other kind calls X().
        switch (this.kind) {
            case 0 :
                ((d5.b_2) o1).A0();
                return;

            case 1 :
                ((d5.b_2) o1).e0();
                return;

            default :
                ((d5.b_2) o1).X();
                return;
        }
    }

    public InvalidPayloadReporter(int kind, Object input, Object input2) {
        this.kind = kind;
        this.owner = input;
        this.payloads = input2;
    }
}
