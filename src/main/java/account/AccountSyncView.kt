/*
 * Renders a settings row with the account name, avatar and cloud-sync status, and wires up its
 * taps. initViews inflates the layout into this view and keeps the binding, so it must run before
 * bind, which reads that binding. For a signed-in user, bind turns the item's sync state into a
 * status text and icon, using one shared endless spin on the sync icon; taps open a logout dialog
 * or start a sync through SyncHelper. For a signed-out user, a tap on the row instead starts a
 * login session after a network check.
 */
package account

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentActivity
import app.filter.TextResourceIds
import app.ui.DateFormatUtils
import app.ui.UiHelper
import app.ui.TextFitUtils
import app.core.AppContextHolder
import click.onClick
import com.bumptech.glide.Glide
import com.google.gson.internal.e_2
import common.AccountUtils
import databinding.LayoutSettingRowAccountBinding
import dialog.LogoutDialog
import heartrate.heartratemonitor.bloodpressure.R
import java.text.SimpleDateFormat
import java.util.Date
import language.AiChatStrings
import login.LoginManager
import login.LoginSession
import net.NetworkUtils
import pattern.DatePatterns
import rows.RowStyle
import rows.RowViewBase
import app.prefs.EventLogger
import login.LoginPlatform
import state.AppState
import timeutil.TimeUtils

class AccountSyncView(host: FragmentActivity) : RowViewBase(host) {
    /**
     * Width cap for the name text, computed once at construction as TextResourceIds.minSide minus
     * the dp_170 dimension.
     */
    private val maxTextWidth = TextResourceIds.minSide - host.resources.getDimensionPixelOffset(R.dimen.dp_170)
    private val activity: Activity = host

    private lateinit var binding: LayoutSettingRowAccountBinding
    /**
     * Created on the first signed-in bind and reused by later binds, so repeated binds never stack
     * animators on the icon.
     */
    private var syncAnimator: ObjectAnimator? = null

    override fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_setting_row_account, this)
        binding = LayoutSettingRowAccountBinding.bind(view)

        gravity = Gravity.CENTER_VERTICAL
    }

    override fun bind(style: RowStyle?) {
        // The cast throws ClassCastException if the row is bound to any other style type.
        val model = style as AccountSyncItem
        this.item = model

        // Skips all view work once the host is destroyed, since Glide.with rejects a destroyed
        // activity.
        if (activity.isDestroyed) return

        binding.tvName.text = model.accountName
        // Shrinks the name from an sp_18 starting size until it fits within maxTextWidth.
        TextFitUtils.autoSizeText(binding.tvName, context.resources.getDimension(R.dimen.sp_18), width = maxTextWidth)
        Glide.with(context).load(model.avatarUrl).placeholder(R.drawable.icon_user_default).dontAnimate().into(binding.ivAvatar)
        if (AccountUtils.isLoggedIn()) {
            binding.ivDown.visibility = View.VISIBLE
            binding.ivSync.visibility = View.VISIBLE

            binding.vLogout.onClick {
                LogoutDialog(activity).show()
            }
            binding.vSync.onClick {
                SyncHelper.syncUserData(activity, e_2.l("", ""))
            }

            // While signed in, the row itself takes no taps; only the logout and sync areas
            // respond.
            binding.rView.isClickable = false

            val tvDes = binding.tvDes
            val ivSync = binding.ivSync
            val status = model.syncState

            // The elvis keeps the first animator, so it and its listener stay tied to the ivSync
            // seen on that first bind.
            syncAnimator = syncAnimator ?: ObjectAnimator.ofFloat(
                ivSync, e_2.l("", ""), 0f, 360f
            ).apply {
                interpolator = LinearInterpolator()
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                addListener(RotateAnimatorListener(ivSync))
            }

            // State 1 spins the icon, 3 shows the problem icon, 2 shows the last sync time, and 0
            // shows the same text as the signed-out row; any other value leaves the text empty.
            val des = when (status.status) {
                0 -> {
                    tvDes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    syncAnimator?.cancel()
                    ivSync.setImageResource(R.drawable.icon_sync)
                    activity.getString(2131952243)
                }

                1 -> {
                    // Cancelling before start restarts the spin cleanly; on every other state the
                    // cancel stops it, and the listener then finishes the current turn.
                    syncAnimator?.cancel()
                    ivSync.setImageResource(R.drawable.icon_sync)
                    syncAnimator?.start()
                    activity.getString(2131952293)
                }

                2 -> {
                    val time = status.time
                    val currentTimeMillis = System.currentTimeMillis()
                    // Today: time only; this year: date without year; older: full date
                    val lastSync = when {
                        // Example: a sync earlier today shows only the time; one from this year
                        // shows month-day, resource 2131952305, then the time; an older one also
                        // adds the year after month-day, joined by that same resource.
                        time >= TimeUtils.startOfDay(currentTimeMillis) -> DateFormatUtils.formatTime(time)
                        time >= TimeUtils.startOfYear(currentTimeMillis) ->
                            "${SimpleDateFormat(DatePatterns.monthDayPattern(AiChatStrings.languageCode), AiChatStrings.locale).format(Date(time))}${AppContextHolder.getContext().getString(2131952305)}${DateFormatUtils.formatTime(time)}"
                        else ->
                            "${SimpleDateFormat("${DatePatterns.monthDayPattern(AiChatStrings.languageCode)}${AppContextHolder.getContext().getString(2131952305)}yyyy", AiChatStrings.locale).format(Date(time))}${AppContextHolder.getContext().getString(2131952305)}${DateFormatUtils.formatTime(time)}"
                    }
                    // Places the chosen lastSync text into the status resource string.
                    val text = activity.getString(2131951955, lastSync)
                    tvDes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    syncAnimator?.cancel()
                    ivSync.setImageResource(R.drawable.icon_sync)
                    text
                }

                3 -> {
                    tvDes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    syncAnimator?.cancel()
                    ivSync.setImageResource(R.drawable.ic_sync_problem)
                    activity.getString(2131952291)
                }

                else -> ""
            }
            // Every branch resets or sets the icon itself, so a reused row never keeps the
            // previous state's look.
            tvDes.text = des
        } else {
            binding.ivDown.visibility = View.INVISIBLE
            binding.ivSync.visibility = View.GONE
            // Cleared so that a row reused after sign-out ignores taps on the logout and sync
            // areas.
            binding.vLogout.isClickable = false
            binding.vSync.isClickable = false
            binding.tvDes.text = activity.getString(2131952243)
            binding.rView.onClick {
                // When offline, only a toast is shown and no login is attempted.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    UiHelper.showToast(2131951963)
                } else {
                    AppState.isLoginStarted = true
                    // The callback and session are put in place before start and login, so the
                    // login result has somewhere to go.
                    LoginManager.callback = AccountLoginCallback()
                    val session = LoginSession()
                    LoginManager.session = session
                    session.start(activity)
                    val current = LoginManager.session
                    // The platform index is 0 when a session exists, which logs the first
                    // LoginPlatform name plus ", "; if there is no session, the index -1 gives
                    // null, which logs just ", ".
                    EventLogger.logEvent(
                        current?.activity ?: activity,
                        "login_start",
                        (LoginPlatform.values().getOrNull((if (current == null) 0 else 1) - 1)?.name ?: "") + ", ",
                        ""
                    )
                    // Login begins only after the start event has been logged.
                    LoginManager.login()
                }
            }
        }
    }
}
