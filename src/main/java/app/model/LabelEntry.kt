package app.model

/** A text label drawn above the sugar and heart-rate trends charts at x slot [x] (the year where it changes). */
class LabelEntry(pos: Int) {
    @JvmField val x: Float = pos.toFloat()
    @JvmField var label: String? = null
    @JvmField var labelStart: Int = -1
    @JvmField var labelEnd: Int = -1
    @JvmField var color: Int = 0
    @JvmField var secondaryColor: Int = 0
}
