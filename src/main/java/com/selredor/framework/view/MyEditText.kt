/*
 * An EditText that notifies an optional PasteCallback when the paste context-menu action is
 * chosen.
 */
package com.selredor.framework.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import animation.PasteCallback

class MyEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    private var pasteListener: PasteCallback? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        // 粘贴时通知监听
        if (id == android.R.id.paste) pasteListener?.onPaste()
        // Runs after any paste callback, so the callback sees the text as it was before the pasted
        // content is inserted.
        return super.onTextContextMenuItem(id)
    }

    fun setPasteListener(pasteListener: PasteCallback) {
        this.pasteListener = pasteListener
    }
}
