/*
 * Base for bottom note dialogs that keep the soft keyboard in step with the dialog. It closes the
 * dialog on outside touches or when the window slides down. Each time the window gains focus,
 * after 100 ms it refocuses the edit text, records the window position and starts watching layout
 * changes. Losing focus or dismissing hides the keyboard.
 */
package app.noteedit

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.selredor.framework.feature.node.EditNotesActivity
import heartrate.heartratemonitor.bloodpressure.R

/**
 * Base class for modal note editing dialog.
 *
 * - Hides the soft keyboard when dismissed or when the window loses focus.
 * - Subclasses must provide [getEditText] and handle touches outside the window in [hideDialog].
 */
@Suppress("DEPRECATION")
abstract class NoteEditDialogBase(context: EditNotesActivity) : Dialog(context, R.style.PopUpDialog),
    View.OnLayoutChangeListener {
    val screenLocation = IntArray(2)
    val inputMethodManager =
        context.getSystemService(com.google.gson.internal.e_2.l("", "")) as? InputMethodManager
    /**
     * Downward move, in pixels, that closes the dialog. It is set to a third of the window's top
     * position when focus is gained.
     */
    var dismissOffset = 0

    /** Should return the AppCompatEditText used in subclass. */
    abstract fun getEditText(): AppCompatEditText

    /** Called when the user touches outside the dialog window. */
    abstract fun hideDialog()

    override fun dismiss() {
        val editText = getEditText()
        inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // Outside touches do not cancel through Dialog itself. Instead, onTouchEvent detects them
        // and calls hideDialog.
        setCanceledOnTouchOutside(false)
        window?.apply {
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
            setWindowAnimations(R.style.anim_dialog_slide_from_bottom)
        }
    }

    final override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val oldY = screenLocation[1]
        // The buffer is overwritten on every change, so each move is measured against the previous
        // position, not the first one.
        v.getLocationOnScreen(screenLocation)
        val newY = screenLocation[1]
        val delta = newY - oldY
        // The window moved down by more than the allowed offset
        if (oldY < newY && delta > dismissOffset) {
            // Calls Dialog.dismiss directly, skipping this class's dismiss and any subclass
            // override.
            super.dismiss()
        }
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {
        val context = context
        val x = event.x.toInt()
        val y = event.y.toInt()
        val windowSlop = ViewConfiguration.get(context).scaledWindowTouchSlop

        // A touch counts as outside when it lies past the decor view's edges by more than the
        // window touch slop. With no window or decor view, every touch counts as outside.
        val outsideBounds = window?.decorView?.let { decorView ->
            x < -windowSlop || y < -windowSlop ||
                    x > decorView.width + windowSlop || y > decorView.height + windowSlop
        } ?: true
        if (outsideBounds) hideDialog()
        return super.onTouchEvent(event)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Removed first so the listener is never registered twice across focus changes.
        window?.decorView?.removeOnLayoutChangeListener(this)
        val window = window
        if (hasFocus && window != null) {
            window.decorView.postDelayed(
                {
                    getEditText().requestFocus()
                    // watched again from where the window now stands (see onLayoutChange)
                    window.decorView.getLocationOnScreen(screenLocation)
                    dismissOffset = screenLocation[1] / 3
                    window.decorView.addOnLayoutChangeListener(this)
                },
                100
            )
        } else {
            val token = getEditText().windowToken
            inputMethodManager?.hideSoftInputFromWindow(token, 0)
        }
    }

    companion object {
        const val ZERO = 0
    }
}
