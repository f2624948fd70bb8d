package prefs

import android.content.Context
import app.core.AppContextHolder
import app.filter.AnalyticsEvents
import app.filter.TextResourceIds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The note tags of each record type, in the user's order. Until the user saves a list, the
 * type's built-in tags (resource names, shown localized) are the list.
 */
object DisplayFlags {
    private val prefs by lazy { AppContextHolder.get().getSharedPreferences("note_tags", Context.MODE_PRIVATE) }

    fun getNotes(type: AnalyticsEvents): ArrayList<String> {
        val json = prefs.getString(type.name, null)
            ?: return TextResourceIds.getIdsFor(type).mapTo(ArrayList()) { AppContextHolder.get().resources.getResourceEntryName(it) }
        return Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
    }

    fun saveNotes(type: AnalyticsEvents, notes: List<String>) {
        prefs.edit().putString(type.name, Gson().toJson(notes)).apply()
    }
}
