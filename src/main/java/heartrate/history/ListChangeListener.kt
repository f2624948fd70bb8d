package heartrate.history

import kotlin.jvm.internal.Lambda

class ListChangeListener(
    private val fragment: HistoryFragment
) : Lambda<Unit>(2), Function2<List<Any>, List<Any>, Unit> {
    override fun invoke(old: List<Any>, new: List<Any>) {
        with(fragment) {
            viewModel.setSelected(new)
            viewModel.loadRecords(requireContext(), false)
        }
    }
}
