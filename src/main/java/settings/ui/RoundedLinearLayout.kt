package settings.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.LinearLayout
import display.DisplayFlags

open class RoundedLinearLayout(context: Context) : LinearLayout(context) {

    @JvmField
    val path = Path()
    @JvmField
    var radius: Int = 20

    /**
     * The value is in dp unless DisplayFlags.usePx is set. For example, 20 at density 2 gives 40
     * px. The path is rebuilt at the current size, so before layout it is 0x0 until onSizeChanged.
     */
    fun setRadius(_radius: Int) {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        this.radius = TypedValue.applyDimension(
            if (DisplayFlags.usePx) TypedValue.COMPLEX_UNIT_PX else TypedValue.COMPLEX_UNIT_DIP,
            _radius.toFloat(),
            displayMetrics
        ).toInt()
        this.updatePath(super.getWidth(), super.getHeight())
        this.invalidate()
    }

    fun updatePath(width: Int, height: Int) {
        val path = this.path
        path.reset()
        val r =
            RectF()
        r.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(
            r,
            this.radius.toFloat(),
            radius.toFloat(),
            Path.Direction.CW
        )
        path.close()
    }


    // override functions

    final override fun draw(canvas: Canvas) {
        // The save and restore keep the rounded clip from leaking into drawing after this view.
        val save = canvas.save()
        canvas.clipPath(this.path)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }

    /**
     * Called with the new size of the view and the old size.
     *
     *
     * Make sure to call through to the superclass implementation.
     *
     * @param w Current width of this view.
     * @param h Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    public final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilding the path here keeps the clip matching the new bounds.
        this.updatePath(w, h)
    }

}
