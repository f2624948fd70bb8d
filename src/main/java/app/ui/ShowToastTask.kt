/*
 * Builds and shows a custom toast when run: it inflates a layout, tints a nine-patch frame, styles
 * the text from ToastConfig and positions the toast. It reads and writes shared ToastConfig state,
 * including the last toast shown, so a later run can cancel it. Toast.makeText needs a thread with
 * a Looper, so this runnable is meant to be posted to one, usually the main thread.
 */
package app.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.NinePatchDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.core.AppContextHolder
import androidx.core.content.ContextCompat as ColorResolver
import androidx.appcompat.content.res.AppCompatResources as DrawableResolver
import heartrate.heartratemonitor.bloodpressure.R
import toast.ToastConfig

// ── Custom Toast Runnable ──────────────────────────────────────────────────

class ShowToastTask(private val message: String, private val duration: Int) : Runnable {
    override fun run() {
        val ctx = AppContextHolder.getContext()

        // Resolve toast style
        val customTf = ToastConfig.typeface
        DrawableResolver.getDrawable(ctx, R.drawable.icon_language_en)
        val customBg = ColorResolver.getColor(ctx, R.color.bg_toast)
        val customFg = ColorResolver.getColor(ctx, R.color.defaultTextColor)

        // The empty text is never shown, because the inflated layout replaces the toast's default
        // view below.
        val toast = Toast.makeText(ctx, "", duration)
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.toast_layout, null)

        val frame: LinearLayout = layout.findViewById(R.id.toast_root)
        val icon: ImageView = layout.findViewById(R.id.toast_icon)
        val textView: TextView = layout.findViewById(R.id.toast_text)

        // Optional screen-margin
        if (ToastConfig.applyMargins) {
            val params = frame.layoutParams as LinearLayout.LayoutParams
            // setMargins takes pixels, so this is 20 px on the left and right, not 20 dp.
            params.setMargins(20, 0, 20, 0)
            layout.layoutParams = params
        }

        // Apply frame 9-patch and bg tint
        val background = DrawableResolver.getDrawable(ctx, R.drawable.toast_frame) as NinePatchDrawable
        // SRC_IN keeps the nine-patch's alpha shape but fills it fully with the bg_toast colour.
        background.setColorFilter(customBg, PorterDuff.Mode.SRC_IN)
        frame.background = background

        // Icon
        icon.visibility = View.GONE

        // Text
        textView.text = message
        textView.setTextColor(customFg)
        textView.typeface = customTf
        // The size is read as sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ToastConfig.textSize.toFloat())

        toast.view = layout

        // Replacing previous toast
        if (!ToastConfig.keepPrevious) {
            // The last toast is cancelled and this one is stored so the next run can cancel it;
            // while keepPrevious is set, previousToast is left as it was.
            ToastConfig.previousToast?.cancel()
            ToastConfig.previousToast = toast
        }

        // Gravity / offset
        val g = if (ToastConfig.gravity == -1) toast.getGravity() else ToastConfig.gravity
        val xOff = if (ToastConfig.xOffset == -1) toast.getXOffset() else ToastConfig.xOffset
        val yOff = if (ToastConfig.yOffset == -1) toast.getYOffset() else ToastConfig.yOffset
        toast.setGravity(g, xOff, yOff)

        toast.show()
    }
}
