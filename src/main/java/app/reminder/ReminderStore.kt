package app.reminder

import android.content.Context
import com.android.utils.reminder.ReminderItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The saved reminders: the Gson list under "reminders" in reminder_sp, kept in [cache] once read. */
object ReminderStore {
    var cache: String = ""

    /** The saved reminders; [selectedOnly] keeps those switched on. */
    fun loadReminders(context: Context, selectedOnly: Boolean): List<ReminderItem> {
        if (cache.isEmpty()) {
            cache = context.getSharedPreferences("reminder_sp", Context.MODE_PRIVATE).getString("reminders", "") ?: ""
        }
        if (cache.isEmpty()) return emptyList()
        val items: List<ReminderItem> = try {
            Gson().fromJson(cache, object : TypeToken<List<ReminderItem>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        return if (selectedOnly) items.filter { it.isSelected } else items
    }
}
