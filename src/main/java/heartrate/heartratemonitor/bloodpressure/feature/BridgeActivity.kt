/*
 * A transparent pass-through activity, opened through a PendingIntent from createPendingIntent,
 * that hands type, action and data on to the app and then closes. onCreate logs analytics for
 * recognised actions and then routes on the task state. If MainActivity is already in
 * ActivityStack, it closes the other screens and posts a ResultEvent. If it is not the task root
 * but MainActivity is absent, it starts MainActivity. If it is the task root, it starts
 * SplashActivity. Every path ends in finish().
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ads.isAdActivity
import com.android.module.sound.SoundPlayerActivity
import com.google.gson.internal.StringUtils
import event.EventHub
import event.ResultEvent
import app.filter.AnalyticsEvents
import heartrate.heartratemonitor.bloodpressure.helper.ActivityStatusHelper
import logging.Log2
import app.prefs.EventLogger
import stack.ActivityStack
import kotlin.random.Random

class BridgeActivity : AppCompatActivity() {

    /**
     * The extras are read lazily on first access. A missing type falls back to the learn-center
     * id, and a missing string becomes an empty string.
     */
    private val typeLazy = lazy {
        intent.getIntExtra(StringUtils.decode("", ""), AnalyticsEvents.LEARN_CENTER.id)
    }

    private val actionLazy = lazy {
        intent.getStringExtra(StringUtils.decode("", "")) ?: ""
    }

    private val dataLazy = lazy {
        intent.getStringExtra(StringUtils.decode("", "")) ?: ""
    }

    companion object{
        @JvmField
        val PARAM_KEY_FROM_BRIDGE: String = StringUtils.decode("", "")

        @JvmField
        val PARAM_KEY_TYPE_NAME: String = StringUtils.decode("", "")

        fun createPendingIntent(
            context: Context,
            pendingIntentId: Int,
            type: Int,
            data: String?, action: String?, from: String
        ): PendingIntent {
            val intent = Intent(context, BridgeActivity::class.java).apply {
                putExtra(StringUtils.decode("", ""), data)
                putExtra(StringUtils.decode("", ""), action)
                putExtra(StringUtils.decode("", ""), type)
                putExtra(StringUtils.decode("", ""), from)
                // A random action keeps each pending intent distinct
                this.action = Random.nextInt().toString()
            }
            // The immutable flag keeps whoever holds the PendingIntent from changing the extras
            // set above. pendingIntentId is used as the request code.
            return PendingIntent.getActivity(context, pendingIntentId, intent, PendingIntent.FLAG_IMMUTABLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentLayout = FrameLayout(this)
        contentLayout.setBackgroundResource(android.R.color.transparent)
        setContentView(contentLayout)
        Log2.tag(StringUtils.decode("", "")).debug("action = $type")
        ActivityStatusHelper.adShowPending = true
        // An action that matches neither case logs nothing, but routing below still runs.
        when(action) {
            StringUtils.decode("", "") -> {
                // A type with no mapping yields an empty name, and logAction then skips logging
                // entirely.
                logAction(StringUtils.decode("", ""), when(type){
                    AnalyticsEvents.HEALTH.id -> StringUtils.decode("", "")
                    AnalyticsEvents.WEIGHT.id -> StringUtils.decode("", "")
                    AnalyticsEvents.LEARN_CENTER.id -> StringUtils.decode("", "")
                    else -> ""
                })
            }
            StringUtils.decode("", "") -> {
                logAction(StringUtils.decode("", ""), intent.getStringExtra(PARAM_KEY_TYPE_NAME) ?: "")
            }
            else -> {}
        }
        // Not being the task root means other activities of this task sit below the bridge, so the
        // app is already running.
        if (!isTaskRoot){
            if (ActivityStack.activities.any { it is MainActivity }){
                try {
                    // MainActivity, SplashActivity and ad activities are kept. A
                    // SoundPlayerActivity is released instead of finished. Any throw is only
                    // logged, and the event is still posted afterwards.
                    ActivityStack.activities.asSequence().forEach {
                        if (it !is MainActivity && it !is SplashActivity && !isAdActivity(it)) {
                            if (it is SoundPlayerActivity) it.release()
                            else it.finish()
                        }
                    }
                }catch (e: Throwable){
                    Log2.error(e)
                }
                // The running MainActivity receives the payload through the event bus instead of
                // through a new intent.
                EventHub.post(
                    ResultEvent(type, data, action)
                )
            } else {
                val launchIntent = Intent()
                launchIntent.setClass(this, MainActivity::class.java)
                // The bridge flag lets the started activity tell this launch apart from a normal
                // one. The payload goes along as extras.
                launchIntent.putExtra(PARAM_KEY_FROM_BRIDGE, true)
                launchIntent.putExtra(StringUtils.decode("", ""), data)
                launchIntent.putExtra(StringUtils.decode("", ""), type)
                launchIntent.putExtra(StringUtils.decode("", ""), action)
                startActivity(launchIntent)
            }
        } else {
            // As task root the app had no screens in this task, so it starts from the splash
            // screen.
            val launchIntent = Intent()
            launchIntent.setClass(this, SplashActivity::class.java)
            launchIntent.putExtra(PARAM_KEY_FROM_BRIDGE, true)
            launchIntent.putExtra(StringUtils.decode("", ""), data)
            launchIntent.putExtra(StringUtils.decode("", ""), type)
            launchIntent.putExtra(StringUtils.decode("", ""), action)
            startActivity(launchIntent)
        }
        // Finishing on every path keeps the transparent bridge off the back stack.
        finish()
    }


    /**
     * A blank typeName logs nothing. Otherwise two events are logged: the key itself, then the key
     * joined to the name with "_", so key "k" with name "n" logs "k" and "k_n".
     */
    fun logAction(key: String, typeName: String) {
        if (!typeName.isBlank()) {
            EventLogger.logEvent(this, key)
            EventLogger.logEvent(this, "${key}_$typeName")
        }
    }

    /**
     * Public, unlike data and action, so code outside this class can read the type.
     */
    val type: Int
        get() = typeLazy.value

    private val data: String
        get() = dataLazy.value

    private val action: String
        get() = actionLazy.value
}
