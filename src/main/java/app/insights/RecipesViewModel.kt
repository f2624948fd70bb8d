package app.insights

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recipes.ImageResourceType
import app.recipes.Recipes
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/** The recipes of the Insights tab: [build] emits the recipe list into [recipesFlow]. */
class RecipesViewModel : ViewModel() {
    private val recipesChannel = MutableSharedFlow<List<ImageResourceType>>(replay = 1)
    val recipesFlow = recipesChannel.asSharedFlow()

    fun build() {
        viewModelScope.launch { recipesChannel.emit(Recipes.getInstance().items) }
    }
}
