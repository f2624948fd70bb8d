package app.ui.text

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** Text pieces of the Compose pages. */
object DisplayFlags {
    /** The label over its value, then each of [args] on its own line. */
    @Composable
    fun labeledText(label: String, value: String, vararg args: Any) {
        Column {
            Text(label)
            Text(value)
            args.forEach { Text(it.toString()) }
        }
    }
}
