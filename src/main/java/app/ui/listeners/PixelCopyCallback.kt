/*
 * Forwards the PixelCopy result code, together with the stored resultRef and callback, to m9_2.a.
 */
package app.ui.listeners

import android.view.PixelCopy
import com.inmobi.media.m9_2
import kotlin.jvm.internal.v_2

class PixelCopyCallback(
    val resultRef: v_2,
    val callback: m9_2
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(i: Int) {
        m9_2.a(resultRef, callback, i)
    }
}
