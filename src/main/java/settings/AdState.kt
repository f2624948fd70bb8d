package settings

/** Ad-related states of the running app. */
object AdState {
    /** A record was saved since the last interstitial chance. */
    @Volatile
    var hasNewRecord = false
}
