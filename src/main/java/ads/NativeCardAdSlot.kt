package ads

import adconfig.AdIdStore
import adevents.AdEventListener
import app.analytics.AnalyticsPlugin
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

    override fun getText(context: Context): String? {
        if (e_2.m(context)) return ""

        val linkedHashMap = AdIdStore.loadIdMap(context, "")
        return if (linkedHashMap.isNotEmpty()) linkedHashMap.values.first() else ""
    }

    fun styleLayout(context: Context, layout: FrameLayout, small: Boolean) {
        showAd(context, layout, small)
        if (small) {
            val layoutParams = layout.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.dp_67)
            layout.layoutParams = layoutParams
        }
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_card_common))
    }

    init {
        // Logs each ad event, then forwards it to the delegate listener if one is set
        callback = object : AdEventListener {
            override fun onAdClosed() {
                delegateListener?.onAdClosed()
            }

            override fun onAdLoaded() {
                AnalyticsPlugin.eventLogger?.logEvent(e_2.l("", "")) {}
                delegateListener?.onAdLoaded()
            }

            override fun onAdFailed(message: String?) {
                AnalyticsPlugin.eventLogger?.logEventOnMain(
                    e_2.l("", ""),
                    false
                ) {}
                delegateListener?.onAdFailed(message)
            }

            override fun onAdClicked(context: Context) {
                AnalyticsPlugin.eventLogger?.logEventOnMain(
                    e_2.l("", ""),
                    true
                ) {}
                delegateListener?.onAdClicked(context)
            }
        }
    }
}
