package app.settings

import android.view.View
import adapter.AdapterHolder
import listener.ItemClickListener
import app.insights.InsightSelectCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ListItemClickListener(
    private val fragment: InsightFragment,
) : ItemClickListener {
    override fun onItemClick(
        holder: AdapterHolder,
        view: View,
        position: Int,
    ) {
        val selected =
            fragment.tabs.value.getOrNull(position)?.selected ?: false
        if (selected) return
        val viewModel = fragment.viewModel.value
        viewModel.viewModelScope.launch(Dispatchers.IO, block = InsightSelectCoroutine(viewModel, position))
    }
}
