package ads

import android.app.Activity

/** Whether [activity] is one the ad SDK opens to show a full-screen ad. */
fun isAdActivity(activity: Activity): Boolean =
    activity.javaClass.name.startsWith("com.google.android.gms.ads.")
