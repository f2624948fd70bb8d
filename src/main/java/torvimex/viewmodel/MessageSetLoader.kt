/*
 * Emits the cached or newly built chat list; repeated calls reuse the cache and do not reload
 * history.
 */
package torvimex.viewmodel

import android.content.Context

class MessageSetLoader (
private val viewModel: AiMainViewModel,
private val context: Context
) {
    suspend fun load() {
        // 从缓存或构建初始列表
        val list = AiMainViewModel.run { buildItems(viewModel, context) }
        // 使用 SharedFlow 发布结果
        viewModel.itemsChannel.emit(list)
    }
}
