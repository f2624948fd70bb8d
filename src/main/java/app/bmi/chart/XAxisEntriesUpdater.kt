/*
 * Replaces the x-axis renderer's entries with the given list, then installs that renderer on the
 * chart.
 */
package app.bmi.chart

//将新的x轴的数据模型同步到xAxisRenderer中
class XAxisEntriesUpdater(
    private val owner: WeightChart
) : (ArrayList<Any>) -> Unit {
    override fun invoke(value: ArrayList<Any>) {
        // Clearing first makes the new list replace the old entries rather than append to them.
        owner.axisRenderer.entries.clear()
        owner.axisRenderer.entries.addAll(value)
        owner.chart.xAxisRenderer = owner.axisRenderer
    }
}
