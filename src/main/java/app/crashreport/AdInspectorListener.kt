package app.crashreport

import app.ui.UiHelper
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.OnAdInspectorClosedListener

/** The debug panel's ad-inspector listener (kind 10 of its caller): an error closing it is shown as a toast. */
class AdInspectorListener(val target: Any, val type: Int) : OnAdInspectorClosedListener {
    override fun onAdInspectorClosed(error: AdInspectorError?) {
        error?.let { UiHelper.show(it.message) }
    }
}
