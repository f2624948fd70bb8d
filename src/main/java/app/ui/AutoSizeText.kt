package app.ui

import android.widget.TextView

/** Fits the view's text size into [maxWidth], starting from [textSize]. */
fun TextView.autoSizeText(textSize: Float, maxWidth: Int) =
    TextFitUtils.autoSizeText(this, textSize, width = maxWidth)
