package span

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import androidx.core.content.ContextCompat
import heartrate.heartratemonitor.bloodpressure.R

/** Shows the question icon in place of a character, at [width] x [height] px, on the text's baseline. */
class SizedIconSpan(private val context: Context, private val width: Int, private val height: Int) :
    DynamicDrawableSpan(ALIGN_BASELINE) {
    override fun getDrawable(): Drawable =
        ContextCompat.getDrawable(context, R.drawable.ic_ai_question_icon)!!.apply { setBounds(0, 0, width, height) }
}
