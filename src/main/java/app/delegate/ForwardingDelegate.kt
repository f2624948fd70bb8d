/*
 * Wraps another AppDelegate and passes calls through to it, while taking the wrapped delegate's
 * place in AppDelegate's set of active delegates. onCreate swaps the wrapped delegate for this
 * wrapper in that set, and onDestroy removes the wrapper again, so the two must be called in
 * lifecycle order. attachBaseContext2 is the one call whose result is changed on the way back.
 */
package app.delegate

import actionmode.SupportActionMode
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar

/**
 * A simple delegate wrapper class, which forwards each method to the given delegate.
 */
class ForwardingDelegate(
    @JvmField val superDelegate: AppDelegate
) : AppDelegate() {

    override fun startSupportActionMode(callback: SupportActionMode.Callback): SupportActionMode? =
        superDelegate.startSupportActionMode(callback)

    /**
     * The context returned by the wrapped delegate is passed through
     * com.google.firebase.storage.t_2.i, and that result is what callers receive, not the wrapped
     * delegate's context itself.
     */
    override fun attachBaseContext2(context: Context): Context {
        val baseContext = superDelegate.attachBaseContext2(context)
        return com.google.firebase.storage.t_2.i(baseContext)
    }

    /**
     * The removal runs after superDelegate.onCreate, so any entry the wrapped delegate adds for
     * itself during onCreate is taken out again, leaving this wrapper registered in its place. The
     * removal holds activeDelegatesLock, while addActiveDelegate is called after the block.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val superDelegate = this.superDelegate
        superDelegate.onCreate(savedInstanceState)
        synchronized(AppDelegate.activeDelegatesLock) {
            AppDelegate.removeActiveDelegate(superDelegate)
        }
        AppDelegate.addActiveDelegate(this)
    }

    /**
     * The wrapped delegate's onDestroy runs first. This wrapper, which onCreate added, is then
     * dropped from the active set under the same lock.
     */
    override fun onDestroy() {
        superDelegate.onDestroy()
        synchronized(AppDelegate.activeDelegatesLock) {
            AppDelegate.removeActiveDelegate(this)
        }
    }

    override fun <T : View?> findViewById(id: Int): T? = superDelegate.findViewById(id)

    override fun requestWindowFeature(featureId: Int): Boolean =
        superDelegate.requestWindowFeature(featureId)

    override fun setTheme(resid: Int) = superDelegate.setTheme(resid)

    override fun setContentView(resId: Int) = superDelegate.setContentView(resId)

    override fun setContentView(v: View?) = superDelegate.setContentView(v)

    override fun setContentView(
        view: View?,
        params: ViewGroup.LayoutParams?,
    ) = superDelegate.setContentView(view, params)

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) =
        superDelegate.addContentView(view, params)

    override fun getMenuInflater(): MenuInflater? = superDelegate.getMenuInflater()

    override fun getDrawerToggleDelegate(): DrawerToggleDelegate? =
        superDelegate.getDrawerToggleDelegate()

    override fun installViewFactory() = superDelegate.installViewFactory()

    override fun invalidateOptionsMenu() = superDelegate.invalidateOptionsMenu()

    override fun getLocalNightMode(): Int = superDelegate.getLocalNightMode()

    override fun setTitle(title: CharSequence?) = superDelegate.setTitle(title)

    override fun onPostCreate(savedInstanceState: Bundle?) =
        superDelegate.onPostCreate(savedInstanceState)

    override fun onPostResume() = superDelegate.onPostResume()

    override fun onStart() = superDelegate.onStart()

    override fun onStop() = superDelegate.onStop()

    override fun onConfigurationChanged(newConfig: Configuration?) =
        superDelegate.onConfigurationChanged(newConfig)

    override fun onSaveInstanceState(outState: Bundle?) = superDelegate.onSaveInstanceState(outState)

    override fun getSupportActionBar(): ActionBarCompat? = superDelegate.getSupportActionBar()

    override fun setSupportActionBar(toolbar: Toolbar?) = superDelegate.setSupportActionBar(toolbar)
}
