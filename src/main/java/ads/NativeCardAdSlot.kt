/*
 * Singleton native card slot on AdSlotBase that supplies its unit id and layouts and styles the
 * container the ad is shown in.
 */
package ads

import adconfig.AdIdStore
import adevents.AdEventListener
import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import nativead.AdSlotBase

@SuppressLint("StaticFieldLeak")
object NativeCardAdSlot : AdSlotBase() {

    val slotName: String = e_2.l("", "")

    override val slotKey: String
        get() = slotName
    override val layoutRes: Int
        get() = R.layout.ad_native_card_language
    override val smallLayoutRes: Int
        get() = R.layout.ad_native_small

    /**
     * Returns the first value of the loaded id map in its iteration order. Returns an empty string
     * when AdFeatureSwitch is off or the map is empty.
     */
    override fun getText(context: Context): String? {
        if (AdFeatureSwitch.isDisabled()) return ""

        val linkedHashMap = AdIdStore.loadIdMap(context, "")
        return if (linkedHashMap.isNotEmpty()) linkedHashMap.values.first() else ""
    }

    fun styleLayout(context: Context, layout: FrameLayout, small: Boolean) {
        // show runs first and the container is styled afterwards. The background color is set for
        // both sizes, but the fixed height only for the small one.
        show(context, layout, small)
        if (small) {
            // The layout must already have layout params, because a null here fails the non-null
            // cast.
            val layoutParams = layout.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.dp_67)
            layout.layoutParams = layoutParams
        }
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_card_common))
    }

    init {
        // Forwards each ad event to the screen's listener if one is set
        callback = object : AdEventListener {
            override fun onAdClosed() {
                adListener?.onAdClosed()
            }

            override fun onAdLoaded() {
                adListener?.onAdLoaded()
            }

            override fun onAdFailed(message: String?) {
                adListener?.onAdFailed(message)
            }

            override fun onAdClicked(context: Context) {
                adListener?.onAdClicked(context)
            }
        }
    }
}
