/*
 * Performs an accessibility action that moves a SideSheetBehavior to the state held in mode; as a
 * listener callback it calls t0(). The state change runs at once unless the sheet's view is
 * waiting for a layout pass, in which case it is posted to run later.
 */
package app.ads;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import app.ui.animation.g0_2;
import app.ui.animation.p0_2;

public final class SideSheetStateAction implements y4.k_2.a_2, u3.j_2 {
    public final Object target;
    public final int mode;

    @Override
    public final void invoke(Object o1) {
        ((d5.b_2) o1).t0();
    }

    @Override
    public final boolean perform(View view, u3.j_2.a_2 arguments) {
        SideSheetBehavior behavior = (SideSheetBehavior) this.target;
        behavior.getClass();
        int i = this.mode;
        // Modes 1 and 2 (dragging and settling) are rejected with an IllegalArgumentException; the
        // message is built as STATE_ plus the state's name.
        if (i == 1 || i == 2) {
            StringBuilder stringBuilder = new StringBuilder("STATE_");
            String str = i == 1 ? "DRAGGING" : "SETTLING";
            throw new IllegalArgumentException(androidx.activity.f_2.f(stringBuilder, str, " should not be set externally."));
        }
        Reference viewRef = behavior.o;
        // With no view attached, or with the view already collected, the state is set directly
        // through s(i).
        if (viewRef == null || viewRef.get() == null) {
            behavior.s(i);
        } else {
            View child = (View) behavior.o.get();
            be.d_2 settle = new be.d_2(behavior, i);
            ViewParent parent = child.getParent();
            // Defer the change while the parent is waiting for a layout pass.
            int i2 = 0;
            // Deferral needs both a pending layout request on the parent and a true result from
            // g0_2.g_2.b for the child.
            if (parent != null && parent.isLayoutRequested()) {
                WeakHashMap<View, p0_2> animators = g0_2.a;
                if (g0_2.g_2.b(child)) {
                    i2 = 1;
                }
            }
            if (i2 != 0) {
                // Posting runs be.d_2 on the view's message queue, after the current work.
                child.post(settle);
            } else {
                settle.run();
            }
        }
        // Returns true for every mode that was not rejected above.
        return true;
    }

    public SideSheetStateAction(Object obj, int i) {
        this.target = obj;
        this.mode = i;
    }
}
