package adcallback

/** A screen waiting for the native ad card's load result; the card tells [listener]. */
interface Log2 {
    fun onAdLoaded()
    fun onAdLoadFailed()

    companion object {
        var listener: Log2? = null
    }
}
