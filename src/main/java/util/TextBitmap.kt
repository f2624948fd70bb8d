package util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

/** Draws [text] wrapped to [width] px into a bitmap, with the paint set up by [style]. */
object TextBitmap {
    fun create(text: CharSequence, width: Int, style: TextPaint.() -> Unit): Bitmap {
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply(style)
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
        val bitmap = Bitmap.createBitmap(width, maxOf(layout.height, 1), Bitmap.Config.ARGB_8888)
        layout.draw(Canvas(bitmap))
        return bitmap
    }
}
