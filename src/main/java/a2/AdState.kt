package a2

/** Whether a full-screen ad is on screen. */
object AdState {
    @JvmField
    var isFullScreenShowing: Boolean = false

    /** A record was added since the last full-screen ad decision. */
    @JvmField
    var hasNewRecord: Boolean = false
}
