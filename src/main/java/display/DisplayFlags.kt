package display

/** Whether the settings rows take their sizes as pixels (true) or as dp/sp (false). */
object DisplayFlags {
    @JvmField
    var usePx: Boolean = false
}
