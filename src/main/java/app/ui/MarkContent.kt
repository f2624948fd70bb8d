package app.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan

/** The text underlined, as a tappable line in a notification. */
val String.asMarkContent: CharSequence
    get() = SpannableString(this).apply { setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
