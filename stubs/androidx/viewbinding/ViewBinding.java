// Stands in for androidx.viewbinding:viewbinding (its AAR is not served): the one interface the
// hand-written bindings and the served view-binding property delegates use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
