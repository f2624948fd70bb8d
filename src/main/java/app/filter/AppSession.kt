package app.filter

/** Process-wide app state: whether the whole app is in the background. */
object AppSession {
    @JvmStatic
    var isInBackground: Boolean = false
}
