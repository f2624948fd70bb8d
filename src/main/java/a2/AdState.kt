package a2

/** Whether a full-screen ad is on screen. */
object AdState {
    @JvmField
    var isFullScreenShowing: Boolean = false
}
