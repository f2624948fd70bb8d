package app.ui.pager

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Held in an object so every button shares one lambda instance.
 */
object NextButtonComposables {
    /** Label of the button that moves on to the next item. */
    val nextButtonLambda: @Composable () -> Unit = {
        Text(text = "Next")
    }
}
