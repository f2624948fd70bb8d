package app.recipeinfo

/** One section of an info article: its title and its lines. */
data class InfoItem(val title: String, val lines: List<CharSequence>)
