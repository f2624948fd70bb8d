/*
 * Check run for the splash activity that reads its own package info and BpPreferences; its only
 * effect is the conditional call to BPDataHelper.refreshNewestByRecord.
 */
package app.debugpanel

import android.os.Build
import app.util.AppUtils
import bloodpressure.data.BPDataHelper
import bloodpressure.data.BpPreferences
import heartrate.heartratemonitor.bloodpressure.feature.SplashActivity

internal class SplashUpdateCheckJob(private val activity: SplashActivity) {

    // 版本号为 6、记录数为 0 且最近一次记录时间在今天之内时，刷新最新记录
    suspend fun checkUpData() {

        val packageManager = activity.packageManager
        val packageName = activity.packageName
        // Flags 0 request only the basic package info, which is enough for the version code.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // longVersionCode exists from API 28; older systems use the int versionCode widened to
        // Long, so both paths compare against 6L.
        val versionCode = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        val needUpDataLabel = versionCode == 6L &&
                BpPreferences.recordCount == 0

        if (needUpDataLabel) {
            val currentTime = System.currentTimeMillis()
            val startOfDay = AppUtils.startOfDayMillis(currentTime)
            val endOfDay = AppUtils.endOfDayMillis(currentTime)
            val lastRecordTime = BpPreferences.lastRecordTime

            // The range includes both startOfDay and endOfDay; any lastRecordTime from an earlier
            // day falls outside it and nothing is refreshed.
            if (lastRecordTime in startOfDay..endOfDay) {
                BPDataHelper.refreshNewestByRecord()
            }
        }
    }

}
