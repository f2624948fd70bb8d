package units

import android.content.Context
import android.util.TypedValue

object DensityUtils {
    /** [value] in pixels: taken as it is when [usePx], otherwise converted from dp. */
    @JvmStatic
    fun toPx(context: Context, value: Float, usePx: Boolean): Int =
        if (usePx) value.toInt()
        else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
