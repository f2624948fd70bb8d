package files

import android.content.Context
import app.util.saveCsvFile

/** Writes [content] to the file [name] in the app's files folder (see [saveCsvFile]); true when written. */
fun Context.writeFile(name: String, content: String): Boolean = saveCsvFile(name, content)
