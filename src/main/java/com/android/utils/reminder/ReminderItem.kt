package com.android.utils.reminder

/** One daily reminder: its time, whether it is on, the weekdays it repeats on (Calendar.DAY_OF_WEEK - 1) and when it was made. */
class ReminderItem(var hour: Int, var minute: Int) {
    var isSelected: Boolean = false
    var repeat: IntArray = intArrayOf(0, 1, 2, 3, 4, 5, 6)
    var createTime: Long = System.currentTimeMillis()
}
