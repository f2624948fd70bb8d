package app.recipes

/** The recipe list, one instance for the app. */
class Recipes private constructor() {
    val items: List<ImageResourceType> = ImageResourceType.values().toList()

    companion object accessor {
        private val recipes by lazy { Recipes() }

        fun getInstance(): Recipes = recipes
    }
}
