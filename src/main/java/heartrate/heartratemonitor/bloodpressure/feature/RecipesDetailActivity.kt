/*
 * Shows one recipe passed in as a serializable extra: start puts it into the intent, and initView
 * reads it back and fills in the title, the text and the cover picture, which Glide loads.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.recipes.ImageResourceType
import bottomsheet.BaseActivity
import click.onClick
import com.bumptech.glide.Glide
import heartrate.heartratemonitor.bloodpressure.R

/** One recipe: picture, title and text. */
class RecipesDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_recipes_detail

    override fun initView() {
        // Without a recipe extra of the right type, the screen closes at once and nothing is
        // bound.
        val recipe = intent.getSerializableExtra(EXTRA_RECIPE) as? ImageResourceType ?: run { finish(); return }
        findViewById<TextView>(R.id.tvTitle).text = recipe.getTitle(this)
        findViewById<TextView>(R.id.tvContent).text = recipe.getText(this)
        Glide.with(this).load(recipe.getUrl(this)).into(findViewById<ImageView>(R.id.ivCover))
        findViewById<ImageView>(R.id.ivBack).onClick { finish() }
    }

    companion object {
        /**
         * The single key that start and initView share for the recipe extra.
         */
        private const val EXTRA_RECIPE = "recipe"

        @JvmStatic
        fun start(activity: FragmentActivity, recipe: ImageResourceType) {
            activity.startActivity(Intent(activity, RecipesDetailActivity::class.java).putExtra(EXTRA_RECIPE, recipe))
        }
    }
}
