/*
 * Lets a NestedScrollView survive an IllegalArgumentException thrown while it handles a size
 * change: the exception is swallowed, and a new one naming the host context's class is sent to
 * Crashlytics as a non-fatal report.
 */
package com.selredor.framework.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FixedNestedScrollView : NestedScrollView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("FixedNestedScrollView . ${context.javaClass.name}"))
        }
    }
}
