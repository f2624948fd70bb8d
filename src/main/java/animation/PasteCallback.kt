package animation

/** Told by MyEditText when text is pasted into it. */
interface PasteCallback {
    fun onPaste()
}
