package ads

/**
 * The ad switches the remote config sets: [adjust] picks the full-width ("adjust") ad style,
 * [adsOff] takes every ad unit away. This build fetches no remote config, so both stay off
 * unless set.
 */
object AdFeatureSwitch {
    @JvmField
    var adjust: Boolean = false
    @JvmField
    var adsOff: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = adjust

    @JvmStatic
    fun isDisabled(): Boolean = adsOff
}
