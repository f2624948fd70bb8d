/*
 * Set as a ViewGroup's hierarchy listener, it turns on adjustViewBounds for each ImageView added
 * as a direct child.
 */
package ads2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class ChildImageAdjuster : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) {
            child.adjustViewBounds = true
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}
