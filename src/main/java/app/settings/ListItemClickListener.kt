/*
 * Handles insight tab clicks. A click on an already selected tab does nothing; otherwise an
 * InsightSelectCoroutine for the clicked position is launched on the IO dispatcher in the
 * ViewModel's scope.
 */
package app.settings

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.insights.InsightSelectCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ListItemClickListener(
    private val fragment: InsightFragment,
) : OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // An out-of-range position or a null tab counts as unselected, so the coroutine still
        // launches for it.
        val selected =
            fragment.tabs.getOrNull(position)?.isSelected ?: false
        if (selected) return
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(Dispatchers.IO, block = InsightSelectCoroutine(viewModel, position, null) as suspend CoroutineScope.() -> Unit)
    }
}
