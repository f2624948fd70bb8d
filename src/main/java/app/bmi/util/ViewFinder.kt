package app.bmi.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.core.AppContextHolder

/** View lookup for the hand-written bindings, lifecycle scopes, and the saved language choice. */
object ViewFinder {
    private const val PREFS = "common_sp"
    private const val KEY_LANGUAGE_INDEX = "language_index"

    /** Picks the app-open ad's unit list (RecentAdGate); nothing in the tree sets it. */
    @JvmField
    var flag: Boolean = false

    /** Debug-only tracking is on in debuggable builds. */
    @JvmStatic
    val debug: Boolean
        get() = (AppContextHolder.get().applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** The child with [id] under [root] (root itself included), or null. */
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, root: View?): T? {
        if (root == null) return null
        if (root.id == id) {
            @Suppress("UNCHECKED_CAST")
            return root as T
        }
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val found = root.getChildAt(i).findViewById<T>(id)
            if (found != null) return found
        }
        return null
    }

    @JvmStatic fun <T : View> findView(id: Int, root: View?): T? = findChildViewById(id, root)
    @JvmStatic fun <T : View> findChild(id: Int, root: View?): T? = findChildViewById(id, root)
    @JvmStatic fun <T : View> findChildView(id: Int, root: View?): T? = findChildViewById(id, root)
    @JvmStatic fun <T : View> find(id: Int, root: View?): T? = findChildViewById(id, root)

    /** The root of the activity's content layout. */
    @JvmStatic
    fun findRootView(activity: Activity): View =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    @JvmStatic fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
    @JvmStatic fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
    @JvmStatic fun getScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
    @JvmStatic fun lifecycleScopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
    @JvmStatic fun scopeOf(fragment: Fragment): LifecycleCoroutineScope = fragment.lifecycleScope

    /** Tints the image with [color]. */
    @JvmStatic fun applyColor(view: ImageView, color: Int) { view.setColorFilter(color) }

    @JvmStatic fun getAppContext(): Context = AppContextHolder.get()

    /** True while the app may not post notifications (the permission is still to be asked for). */
    @JvmStatic
    val shouldRequestPermissions: Boolean
        get() = !androidx.core.app.NotificationManagerCompat.from(getAppContext()).areNotificationsEnabled()

    /** The index into the language list the user picked, or -1 when none was saved. */
    @JvmStatic
    fun getLanguageIndex(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LANGUAGE_INDEX, -1)

    @JvmStatic
    fun setLanguageIndex(context: Context, index: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LANGUAGE_INDEX, index).apply()
    }
}
