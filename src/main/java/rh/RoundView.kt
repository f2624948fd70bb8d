package rh

/** A view whose background is drawn by a [MarkerStyle]: rounded corners, fill and stroke. */
interface RoundView {
    val roundDelegate: MarkerStyle
}
