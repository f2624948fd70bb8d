/*
 * Returns the owner renderer's resource dimension, read fresh on every invocation.
 */
package app.chart

import heartrate.heartratemonitor.bloodpressure.R

class DimenProvider(private val owner: HighlightBarRenderer) : () -> Float {
    override fun invoke(): Float = 
        owner.context.resources.getDimension(R.dimen.dp_4)
}
