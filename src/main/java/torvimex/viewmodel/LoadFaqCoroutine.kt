package torvimex.viewmodel

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Loads the FAQ questions into the view model (the FAQ picker's first show). */
class LoadFaqCoroutine(private val context: Context, private val viewModel: AiChatViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadFaq(context)
    }
}
