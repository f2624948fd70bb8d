package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/** The Compose screens' theme (the debug panel's): Material defaults. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)
