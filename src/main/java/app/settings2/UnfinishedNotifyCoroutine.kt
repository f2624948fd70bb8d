/*
 * Sends at most one guidance notification per call. It picks the first of three steps whose
 * insight flag is false and whose event key is not yet in the saved unfinishedStates string. The
 * chosen key is added and written back before the permission check, so each step is chosen at most
 * once, whether or not a notification goes out. With permission, it fills small and big
 * RemoteViews with the step's text, attaches a BridgeActivity PendingIntent carrying the step
 * code, posts under id 190408 and logs events.
 */
package app.settings2

import android.content.Context
import android.widget.RemoteViews
import app.filter.AnalyticsEvents
import app.filter.AppSettings
import logging.Log2
import app.prefs.EventLogger
import app.prefs.NotificationPermission
import app.ui.LocaleUtils
import app.ui.MarkdownFormatter
import appstate.NotificationSender
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.BridgeActivity

/**
 * **未完成引导通知**
 *
 * 依次检查三个引导步骤，对第一个尚未完成且尚未通知过的步骤发送引导通知，
 * 并记录该步骤已通知。
 */
internal class UnfinishedNotifyCoroutine(private val context: Context) {

    fun invokeSuspend() {
        val tag = PreferenceSets.firstKey

        // 获取已保存的未完成引导状态，并转换为一个可修改的集合（Set）
        val statesString = AppSettings.instance.unfinishedStates
        // An empty string becomes an empty set here, because splitting it would yield one empty
        // element.
        val states = if (statesString.isEmpty()) mutableSetOf() else statesString.split(e_2.l("", "")).toMutableSet()

        Log2.with(e_2.l("", "")).i(e_2.l("", ""))

        var functionType: AnalyticsEvents? = null
        var content: String = ""

        // 依次检查各个引导步骤的完成情况，找到第一个未完成的步骤
        if (!AppSettings.instance.isFirstInsightShown && AnalyticsEvents.TYPE_A.eventKey !in states) {
            functionType = AnalyticsEvents.TYPE_A

            content = context.getString(2131951759)
        } else if (!AppSettings.instance.isSecondInsightShown && AnalyticsEvents.TYPE_B.eventKey !in states) {
            functionType = AnalyticsEvents.TYPE_B

            content = context.getString(2131951760)
        } else if (!AppSettings.instance.isThirdInsightShown && AnalyticsEvents.TYPE_C.eventKey !in states) {
            functionType = AnalyticsEvents.TYPE_C

            content = context.getString(2131951761)
        }

        // 如果没有找到有效的 functionType 或 content，则中断流程
        if (functionType == null || content.isBlank()) return

        // 记录当前步骤已通知
        states.add(functionType.eventKey)
        // 将更新后的状态集合转换回字符串并保存，以备下次使用
        val updatedStates = states.joinToString(e_2.l("", ""))
        // The state is saved before the permission check below.
        AppSettings.instance.unfinishedStates = updatedStates

        Log2.with(e_2.l("", "")).i("functionType:${functionType.code}")

        // 检查通知权限
        val granted = NotificationPermission.instance.isGranted(context)
        if (!granted) {
            Log2.with(e_2.l("", "")).i(e_2.l("", ""))
            return
        }

        // 准备通知的 RemoteViews (小尺寸和大尺寸)
        val smallViews = RemoteViews(context.packageName, R.layout.layout_notification_reminder_add)
        val bigViews = RemoteViews(context.packageName, R.layout.layout_notification_reminder_add_big)

        // 设置标题和内容
        smallViews.setTextViewText(R.id.tvTitle, content)
        bigViews.setTextViewText(R.id.tvTitle, content)
        val markContent = context.getString(2131951824)
        bigViews.setTextViewText(R.id.tvEnter, MarkdownFormatter.capitalizeWords(markContent))

        // 创建点击通知后要启动的 PendingIntent
        val functionCode = functionType.code
        // The request code 190408 is the same as the notification id used below.
        val intent = BridgeActivity.createPendingIntent(context, 190408, functionCode, e_2.l("", ""), "", "")

        // 如果是大屏设备，设置特定的图标
        if (LocaleUtils.isLargeDevice()) {
            smallViews.setImageViewResource(R.id.iv_enter, R.drawable.icon_notification_add_right)
        }

        // 记录事件，发送通知
        val logger = EventLogger.instance
        logger.logKey(context, e_2.l("", ""))
        // Posting under the fixed id 190408 means a later notification from here replaces an
        // earlier one.
        NotificationSender.notify(context, smallViews, bigViews, intent, 190408)

        // 记录特定通知类型的日志事件
        when (functionType.ordinal) {
            0 -> logger.logKey(context, e_2.l("", ""))
            1 -> logger.logKey(context, e_2.l("", ""))
            2 -> logger.logKey(context, e_2.l("", ""))
        }
    }
}
