package xk

import android.content.SharedPreferences

/** The "taichi" pro flag, read once from its preferences by BaseAdManager.reportPaidEvent. */
object TaiChiState {
    @JvmField
    var proEnable: Boolean? = null
    @JvmField
    var prefs: SharedPreferences? = null
}
