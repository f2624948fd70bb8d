/*
 * Returns the layout's dp_4 dimension in pixels, read from resources each time it is invoked.
 */
package app.chart

import com.lib.bloodsugar.view.TrackerChartLayout
import heartrate.heartratemonitor.bloodpressure.R

class Dp4Provider(private val layout: TrackerChartLayout) : () -> Float {
    override fun invoke(): Float {
        return layout.resources.getDimension(R.dimen.dp_4)
    }
}
