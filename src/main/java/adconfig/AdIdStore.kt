package adconfig

import android.content.Context
import prefs.PrefsHelper
import org.json.JSONObject

/**
 * The ad units of one placement, in their order of preference: a JSON object (name -> unit id)
 * stored in the config under [key]. An empty map means no unit is configured.
 */
object AdIdStore {
    @JvmStatic
    fun loadIdMap(context: Context, key: String): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        try {
            val raw = PrefsHelper.getPrefs(context).getString(key, "") ?: ""
            if (raw.isNotEmpty()) {
                val json = JSONObject(raw)
                for (name in json.keys()) map[name] = json.optString(name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }
}
