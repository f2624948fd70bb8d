/*
 * Kind 1 treats target as an EditNotesActivity and presses back; other kinds do nothing.
 */
package listeners

import android.view.View
import com.selredor.framework.feature.node.EditNotesActivity

class TipsClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> @Suppress("DEPRECATION") (target as EditNotesActivity).onBackPressed()
        }
    }
}
