package app.heartrate.tracker

class ListsUpdatedHandler(
    private val fragment: TrendsFragment
) : Function2<MutableList<String?>, MutableList<String?>, Unit> {

    override fun invoke(oldList: MutableList<String?>, newList: MutableList<String?>) {
        fragment.viewModel.setSelected(newList)
        fragment.viewModel.buildData(fragment.requireContext(), false)
    }
}
