package main

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The main screen's shared state: the selected tab, which the tab pages follow (0 = Home). */
class AiChatViewModel : ViewModel() {
    private val selectedTab = MutableStateFlow(0)
    val countFlow: StateFlow<Int> = selectedTab

    suspend fun selectTab(tab: Int) {
        selectedTab.emit(tab)
    }
}
