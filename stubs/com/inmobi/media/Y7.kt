// Stand-in for an InMobi SDK view class (InMobi is not served): no InMobi ad is ever shown here,
// so a click routed to it does nothing.
package com.inmobi.media

import android.view.View

open class Y7 {
    companion object {
        @JvmStatic
        fun a(target: Y7, view: View?) {}
    }
}
