/*
 * Builds its content in code rather than from a layout: a vertical column holding the app name and
 * a row of five star images. A click on a star dims the stars after it, closes the dialog and
 * reports that star's position, 1 to 5, to the listener.
 */
package dialogs

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.heartrate.animation.BaseDialog
import heartrate.heartratemonitor.bloodpressure.R
import rating.RateListener

/** Asks for a rating of [appName] with five stars; a tap on a star hands its count to [listener]. */
class RateDialog(activity: Activity, private val appName: String, private val listener: RateListener) : BaseDialog(activity) {
    /**
     * Stars are appended in order, so index k holds star k + 1.
     */
    val resultViews = ArrayList<ImageView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Padding values are raw pixels, not dp.
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER; setPadding(48, 48, 48, 48) }
        root.addView(TextView(context).apply { text = appName; textSize = 18f; gravity = Gravity.CENTER })
        val stars = LinearLayout(context).apply { gravity = Gravity.CENTER }
        for (i in 1..5) {
            val star = ImageView(context).apply {
                setImageResource(R.drawable.icon_rate_star)
                setPadding(12, 24, 12, 24)
                setOnClickListener {
                    // For example, a tap on the third star (i = 3) keeps indices 0 to 2 at alpha 1
                    // and sets 3 and 4 to 0.3. All five stars are in the list before any click can
                    // happen.
                    resultViews.forEachIndexed { index, view -> view.alpha = if (index < i) 1f else 0.3f }
                    dismiss()
                    // The listener runs after dismiss has been called, so the dialog is already
                    // closing when onRated receives the count.
                    listener.onRated(i)
                }
            }
            resultViews.add(star)
            stars.addView(star)
        }
        root.addView(stars)
        setContentView(root)
    }
}
