package app.heartrate.animation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog

/** The app's dialog base: a see-through window around the layout; [cancelOutside] lets a tap outside close it. */
open class BaseDialog(context: Context, private val cancelOutside: Boolean = true, themeResId: Int = 0) :
    AppCompatDialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(cancelOutside)
    }
}
