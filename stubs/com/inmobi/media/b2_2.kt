// Stand-in for an InMobi SDK view class (InMobi is not served): no InMobi ad is ever shown here,
// so a click or a layout call routed to it does nothing.
package com.inmobi.media

import android.view.View

open class b2_2 {
    companion object {
        @JvmStatic
        fun a(target: b2_2, view: View?) {}
    }
}
