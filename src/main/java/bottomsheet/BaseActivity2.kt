/*
 * Adds two steps to BaseActivity's onCreate. Before the layout is set, it prepares app state and
 * the saved tab. After the view hooks, it sets up fragments, asks for missing permissions and
 * registers with AnalyticsHub under the screen's event names. That registration is undone in
 * onDestroy. onResume and onStop call overridable callbacks after the framework's own work.
 * showFragments and findFragment use supportFragmentManager, where fragments are tagged by class
 * name.
 */
package bottomsheet

import analytics.AnalyticsHub
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import fragments.SupportDelegate
import heartrate.heartratemonitor.bloodpressure.R

/**
 * BaseActivity with the event bus (the names from [getTrackedScreens]/[listEvents] reach
 * [onEvent]), required permissions, hosted fragments and resume/stop callbacks.
 */
open class BaseActivity2 : BaseActivity(), AnalyticsHub.Receiver {

    /**
     * Created on first access, with this activity and a null second argument.
     */
    val supportDelegate by lazy { SupportDelegate(this, null) }

    open fun getTrackedScreens(): Array<out String?> = emptyArray()
    open fun listEvents(): Array<out String?> = emptyArray()
    override fun onEvent(name: String, vararg args: Any?) {}

    open fun getRequiredPermissions(): Array<String> = emptyArray()
    open fun initAppState() {}
    open fun restoreTabState(savedInstanceState: Bundle?) {}
    open fun setupFragment() {}
    open fun onResumeCallback() {}
    open fun onStopCallback() {}

    /** The container [showFragments] puts the root fragments in. */
    open fun getFragmentContainerId(): Int = R.id.rootFragment

    override fun beforeContent(savedInstanceState: Bundle?) {
        initAppState()
        restoreTabState(savedInstanceState)
    }

    override fun afterViews(savedInstanceState: Bundle?) {
        setupFragment()
        // Empty names are skipped, and only permissions not yet granted remain; when none remain,
        // no request is made.
        val missing = getRequiredPermissions().filter {
            it.isNotEmpty() && ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        // The answer comes back through onRequestPermissionsResult with REQUEST_PERMISSIONS.
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(this, missing.toTypedArray(), REQUEST_PERMISSIONS)
        // Both arrays are spread into one; for example ["home"] and ["save","delete"] give
        // ["home","save","delete"].
        AnalyticsHub.instance.register(arrayOf(*getTrackedScreens(), *listEvents()), this)
    }

    override fun onResume() {
        super.onResume()
        // Runs after super, so the activity is already resumed.
        onResumeCallback()
    }

    override fun onStop() {
        super.onStop()
        onStopCallback()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so events stop reaching onEvent while the activity
        // is torn down.
        AnalyticsHub.instance.unregister(this)
        super.onDestroy()
    }

    /** The hosted fragment of class [cls], or null. */
    fun <T : Fragment> findFragment(cls: Class<T>): T? =
        supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    /** Adds [fragments] to the container once and shows the one at [showIndex]. */
    fun showFragments(showIndex: Int, vararg fragments: Fragment) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // The isAdded check makes repeat calls only switch visibility, without adding duplicates.
        fragments.forEachIndexed { i, f ->
            if (!f.isAdded) transaction.add(getFragmentContainerId(), f, f.javaClass.name)
            if (i == showIndex) transaction.show(f) else transaction.hide(f)
        }
        // Allows the commit after the state has been saved; the change may then be lost when the
        // activity is restored.
        transaction.commitAllowingStateLoss()
    }

    private companion object {
        const val REQUEST_PERMISSIONS = 1001
    }
}
