/*
 * On creation, compares part of the app signature from SignatureChecker with a fixed string and
 * calls onTampered when they differ or when the check throws. It then shows DebugScreen inside
 * AppTheme with Compose and logs screen-size measurements.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.content.res.Resources
import android.os.Bundle
import androidx.activity.compose.setContent
import app.core.AppContextHolder
import bottomsheet.BaseActivity
import app.ui.UiHelper.isSmallScreen as isSmallDpDevice
import logging.Log2.d as logd
import app.filter.TextResourceIds
import helper.ActivityHelper
import heartrate.heartratemonitor.bloodpressure.R
import security.SignatureChecker
import theme.AppTheme
import java.util.Arrays

class DebugActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        // Checks part of the signing certificate and stops the app when it does not match
        try {
            // The substring covers indices 2637 to 2667, 31 characters, matching the length of the
            // expected literal. A shorter signature throws here and is handled as tampered in the
            // catch.
            val signature = SignatureChecker.getSignature(this).substring(2637, 2668)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "d6051fc5a8669f89d3c8fd5e9720947".toByteArray(Charsets.UTF_8)
            // The parity of the current millisecond picks the branch, so either check can run on
            // any launch.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a prefix of random length is compared on this path
                val end = SignatureChecker.random.nextInt(0, bytes.size / 2)
                var matches = true
                for (i in 0..end) {
                    if (bytes[i] != expected[i]) {
                        matches = false
                        break
                    }
                }
                if (!matches) {
                    SignatureChecker.onTampered()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureChecker.onTampered()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.onTampered()
        }
        setContent {
            AppTheme {
                DebugScreen(this@DebugActivity)
            }
        }
        val w = TextResourceIds.minSide
        val h = TextResourceIds.maxSide
        logd("w = $w, h = $h")
        // This is width divided by height in pixels, so a 1080 by 2400 screen gives 0.45 and is
        // logged as not widescreen, since the test is above 0.8.
        val screenRatio = Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.heightPixels.toFloat()
        // This flag is true when the larger side is below the dp_700 dimension in pixels. It is
        // only logged here.
        val verticalSpaceNotEnough = h < AppContextHolder.get().resources.getDimensionPixelOffset(R.dimen.dp_700)
        logd("isSmallDpDevice = ${isSmallDpDevice()} verticalSpaceNotEnough = $verticalSpaceNotEnough isWidescreen = ${screenRatio > 0.8f}")
    }

    companion object {
        const val zero = 0

    }
}
