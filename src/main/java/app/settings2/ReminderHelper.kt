/*
 * Schedules a one-off insight reminder from the app's first-open time, and rebuilds the stored
 * reminder list. checkInsightReminder drops calls that come too fast, stops once the first
 * preference set has as many entries as there are supported codes, and cancels any alarm and job
 * under id 1905. It then works out a time on the IO dispatcher from getInsightTimes and passes it
 * to ReminderScheduler.set under the same id. loadSavedReminder parses a saved hour and minute and
 * passes them to saveReminder. saveReminder merges that item with what ReminderStore loads, writes
 * the JSON to reminder_sp and the ReminderStore cache, then calls ReminderScheduler.refresh.
 */
package app.settings2

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobScheduler
import android.content.Context
import com.android.utils.reminder.ReminderItem
import com.google.gson.Gson
import com.google.gson.internal.e_2
import app.util.formatDate
import app.ui.startOfMinute
import app.filter.AppSettings
import app.prefs.NotificationPermission
import logging.Log2
import app.reminder.ReminderStore
import app.alarm.ReminderScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.math.abs

/**
 * **提醒助手**
 *
 * 用于处理提醒相关的辅助方法。
 *
 * 主要功能：
 * 1. 检查并设置下一次提醒。
 * 2. 加载保存的提醒。
 */
internal object ReminderHelper {

    // 记录上一次调用 checkInsightReminder 的时间，用于防止在短时间内重复执行
    private var lastCallTime = 0L

    /**
     * 检查并设置下一次洞察提醒。
     *
     * 此方法根据用户的首次打开时间，计算下一次洞察提醒的时间点。
     * - 首次打开不足30分钟：安排到首次打开后30分钟。
     * - 否则：在次日10:00与首次打开后24小时这两个时间点中选取尚未到达的那个。
     *
     * 若 firstStringSet 的数量已达到 supportedCodes 的数量则不再安排。
     * 安排前会取消已存在的旧闹钟和任务，防止重复。
     *
     * @param context 上下文。
     */
    fun checkInsightReminder(context: Context?) {
        if (context == null) return

        val now = System.currentTimeMillis()
        // 1000ms 防抖，防止短时间内重复调用
        if (abs(now - lastCallTime) < 1000) return
        // The timestamp is stored before the checks below, so even a call that returns early
        // blocks repeats for one second.
        lastCallTime = now

        val firstStringSet = PreferenceSets.getFirstStringSet()
        // Once the limit is reached, the method returns before the cancel steps below, so any
        // alarm or job already set stays in place.
        if (firstStringSet.size >= PreferenceSets.supportedCodes.size) {
            Log2.with(e_2.l("", "")).i(e_2.l("", ""))
            return
        }
        // 取消旧的 AlarmManager 闹钟
        val pending = PendingIntent.getBroadcast(
            context, 1905, ReminderScheduler.alarmIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val am = context.getSystemService(e_2.l("", "")) as AlarmManager
        am.cancel(pending)
        Log2.with(PreferenceSets.firstKey)
            .i(e_2.l("", ""))

        val scheduler = context.getSystemService(e_2.l("", "")) as JobScheduler
        // The job id 1905 is the same one passed to ReminderScheduler.set below, so an older job
        // is cleared before a new one is made.
        scheduler.cancel(1905)
        Log2.with(PreferenceSets.firstKey)
            .i(e_2.l("", ""))

        //安排新的弹窗
        GlobalScope.launch(Dispatchers.IO) {
            val firstOpenTime: Long = AppSettings.instance.firstOpenTime
            val now = System.currentTimeMillis()
            val diff = now - firstOpenTime
            var setTime: Long = 0
            // A negative difference means the first-open time lies ahead of the clock, and nothing
            // is scheduled.
            if (diff < 0) {
                Log2.with(e_2.l("", "")).i(e_2.l("", ""))
                return@launch
            }
            Log2.with(e_2.l("", ""))
                .i("firstOpenTime ${firstOpenTime.formatDate}")

            val times = getInsightTimes()
            val thirtyMinutesLater = 30 * 60 * 1000L
            // Within the first half hour after first open, the 30-minute mark from index 0 is
            // used.
            if (diff < thirtyMinutesLater) {
                setTime = times[0]
            } else {
                val nextDay = times[1]
                val afterNextDay = times[2]

                // This picks whichever of the two later points is still ahead, the earliest if
                // both are. With first open at 09:00 on day 1 and now 12:00 on day 1, the points
                // are 10:00 and 09:00 on day 2, so 09:00 wins. With first open at 23:00 and now
                // 11:00 on day 2, only 23:00 on day 2 is left. If both have passed, setTime stays
                // 0.
                when {
                    nextDay > now && afterNextDay > now -> {
                        setTime = minOf(nextDay, afterNextDay)
                    }

                    nextDay + 1 <= now && now < afterNextDay -> {
                        setTime = afterNextDay
                    }

                    afterNextDay + 1 <= now && now < nextDay -> {
                        setTime = nextDay
                    }

                    else -> {
                        Log2.with(e_2.l("", "")).i(e_2.l("", ""))
                    }
                }
            }
            // The clock is read again because time has passed since now was taken. This check also
            // skips the 0 left when no branch chose a time.
            if (setTime > System.currentTimeMillis()) {
                Log2.with(e_2.l("", ""))
                    .e("InsightReminder setTime:${setTime.formatDate}")

                val title = e_2.l("", "")
                ReminderScheduler.set(context, setTime, title, 1905)
            }
        }
    }

    /**
     * 计算洞察提醒的时间点。
     *
     * 所有时间点都基于用户的首次打开时间。
     * 返回一个包含三个时间点的列表：
     * - 首次打开后30分钟。
     * - 首次打开后的次日10:00。
     * - 首次打开后24小时。
     *
     * @return 包含三个时间点（毫秒）的 ArrayList。
     */
    fun getInsightTimes(): ArrayList<Long> {
        // 获取用户首次打开应用的时间戳
        val firstOpenTime: Long = AppSettings.instance.firstOpenTime
        //次日10:00
        val calendar = Calendar.getInstance().apply {
            // The date moves forward one day from first open, and the clock is set to 10:00:00.000
            // in the default time zone.
            timeInMillis = firstOpenTime
            add(Calendar.DAY_OF_WEEK, 1)

            set(Calendar.HOUR_OF_DAY, 10)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val nextDayTimeInMillis = calendar.timeInMillis

        val thirdDayTime = (firstOpenTime + 24 * 60 * 60 * 1000L).startOfMinute

        val afterHalfHourTime = (firstOpenTime + 30 * 60 * 1000L).startOfMinute

        // The order matters, because checkInsightReminder reads index 0 as the 30-minute mark, 1
        // as next-day 10:00 and 2 as the 24-hour mark.
        return arrayListOf(afterHalfHourTime, nextDayTimeInMillis, thirdDayTime)
    }

    /**
     * 加载已保存的提醒设置。
     *
     * 在已授予通知权限且存在已保存提醒时，解析出提醒的小时和分钟，
     * 然后调用 `saveReminder` 方法将其保存。
     *
     * @param context 上下文。
     */
    fun loadSavedReminder(context: Context) {
        // Both the permission and the saved-reminder flag are required; otherwise nothing is saved
        // or rescheduled.
        if (NotificationPermission.instance.isGranted(context)) {
            if (AppSettings.instance.getHasReminder()) {
                val savedReminder = AppSettings.instance.getSavedReminder()
                // 从字符串中解析提醒时间
                val parts = savedReminder.ifBlank { e_2.l("", "") }.split(e_2.l("", ""))
                val hour = parts[0].toInt()
                val minute = parts[1].toInt()

                // 创建一个选中的 ReminderItem 并保存
                val item = ReminderItem(hour, minute)
                item.isSelected = true // 默认选中加载的提醒
                // Going through saveReminder merges the item with the stored reminders and
                // refreshes the alarms.
                saveReminder(context, item)
            }
        }
    }

    /**
     * **保存提醒**
     *
     * 先清空已存储的提醒，再将 `ReminderItem` 与已加载的提醒合并（跳过相同的提醒）后保存到SharedPreferences。
     * 最后，会调用 `ReminderScheduler.refresh` 来更新闹钟。
     *
     * @param context 上下文。
     * @param reminderItem 要保存的 `ReminderItem` 对象。
     */
    fun saveReminder(context: Context, reminderItem: ReminderItem) {
        val context = context.applicationContext
        val sp = context.getSharedPreferences("reminder_sp", Context.MODE_PRIVATE)
        // Both the stored JSON and the in-memory cache are emptied before the merge below.
        sp.edit().putString("reminders", "").apply()
        ReminderStore.cache = ""

        val reminders = ArrayList<ReminderItem>()
        reminders.add(reminderItem)
        val addList = ArrayList<ReminderItem>()
        addList.addAll(reminders)

        // The new item stays first, and stored items are appended unless they match it. An old
        // item whose createTime is 0 matches on hour, minute, selection and repeat; for example, a
        // stored selected 08:30 with the same repeat is dropped when a selected 08:30 is saved. An
        // old item whose createTime is nonzero matches only on an equal createTime.
        for (oldItem in ReminderStore.loadReminders(context, false)) {
            var exists = false
            for (newItem in addList) {
                exists = if (oldItem.createTime == 0L) {
                    newItem.hour == oldItem.hour && newItem.minute == oldItem.minute
                            && newItem.isSelected == oldItem.isSelected
                            && newItem.repeat.contentEquals(oldItem.repeat)
                } else {
                    newItem.createTime == oldItem.createTime
                }
                if (exists) {
                    break
                }
            }
            if (!exists) addList.add(oldItem)
        }
        val json = Gson().toJson(addList)
        val sp2 = context.getSharedPreferences("reminder_sp", Context.MODE_PRIVATE)
        sp2.edit().putString("reminders", json).apply()
        ReminderStore.cache = json

        val updateTime = System.currentTimeMillis()
        val  edit =context.getSharedPreferences("reminder_sp", Context.MODE_PRIVATE).edit()
        // commit writes synchronously, so the update time is stored before refresh runs.
        edit.putLong("reminders_update_time", updateTime).commit()
        ReminderScheduler.refresh(context)
    }
}
