package app.recipes

import android.content.Context
import heartrate.heartratemonitor.bloodpressure.R

/** The recipes: title, text and picture of each. */
enum class ImageResourceType(val titleRes: Int, val textRes: Int, val imageRes: Int) {
    OATMEAL(R.string.recipe_oatmeal_title, R.string.recipe_oatmeal_text, R.drawable.img_recipe_1),
    SALMON(R.string.recipe_salmon_title, R.string.recipe_salmon_text, R.drawable.img_recipe_2),
    LENTIL_SOUP(R.string.recipe_lentil_title, R.string.recipe_lentil_text, R.drawable.img_recipe_3);

    fun getTitle(context: Context): String = context.getString(titleRes)

    fun getText(context: Context): String = context.getString(textRes)

    /** The picture's address (a resource URI, as Glide and the preloader take it). */
    fun getUrl(context: Context): String =
        "android.resource://" + context.packageName + "/" + imageRes
}
