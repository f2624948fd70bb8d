package click

import android.view.View
import com.lib.aidoctor.ui.AiFaqActivity

/** View clicks by kind: 1 = back on the FAQ screen. */
class ViewClickEvent(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as AiFaqActivity).finish()
        }
    }
}
