/*
 * Subclasses build a screen by overriding no-op hooks, and the fragment itself keeps only a lazily
 * made SupportDelegate. Analytics registration follows the lifecycle: names are registered in
 * onCreate and dropped in onDestroy. Both onResume and onHiddenChanged lead to onPageShown, so a
 * page switched by show/hide is noticed as well as one that resumes.
 */
package base

import analytics.AnalyticsHub
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import fragments.SupportDelegate

/**
 * The screens' base fragment. It inflates [getLayoutId]/[getLayoutRes]; once the view exists it
 * calls the view hooks, then the data hooks, then the observer hooks. Event names listed by any of
 * the list hooks reach [onEvent] (default: [handleEvent]) while the fragment exists.
 */
open class BaseFragment : Fragment(), AnalyticsHub.Receiver {

    /**
     * Made on first read with the activity of that moment, which is null while the fragment is
     * detached, and then kept.
     */
    val supportDelegate by lazy { SupportDelegate(activity, this) }
    val fragmentDelegate: SupportDelegate get() = supportDelegate

    /**
     * Both forms throw IllegalStateException when the fragment is not attached to an activity.
     */
    val hostActivity: FragmentActivity get() = requireActivity()
    fun hostActivity(): FragmentActivity = requireActivity()

    /**
     * A subclass may override either layout getter; when both give 0, nothing is inflated here.
     */
    open fun getLayoutId(): Int = getLayoutRes()
    open fun getLayoutRes(): Int = 0

    /** Runs in onCreate, after the arguments are there. */
    open fun onCreate() {}

    open fun initViews() {}
    open fun setupViews() {}
    open fun setupClicks() {}
    open fun populateSettings() {}
    open fun initView() {}
    open fun initRecyclerView() {}
    open fun setupLayout() {}
    open fun bindActions() {}
    open fun bindClicks() {}
    open fun setupListeners() {}
    open fun initSwitchListeners() {}
    open fun initializeFilterVisibility() {}

    open fun initData() {}
    open fun startFlows() {}
    open fun loadInitialData() {}
    open fun loadData() {}

    open fun observe() {}
    open fun observeFlows() {}
    open fun observeData() {}
    open fun observeViewModel() {}

    /**
     * The seven lists are joined in onCreate, so a name may sit in any of them; nulls and
     * duplicates go to register as they are.
     */
    open fun getTrackedKeys(): Array<out String?> = emptyArray()
    open fun getEventNames(): Array<out String?> = emptyArray()
    open fun getTabNames(): Array<out String?> = emptyArray()
    open fun getDependencies(): Array<out String?> = emptyArray()
    open fun getSubscribedEvents(): Array<out String?> = emptyArray()
    open fun getHandledEvents(): Array<out String?> = emptyArray()
    open fun listEvents(): Array<out String?> = emptyArray()

    /**
     * Subclasses override handleEvent, and the arguments are spread again on the way.
     */
    override fun onEvent(name: String, vararg args: Any?) = handleEvent(name, *args)
    open fun handleEvent(name: String, vararg args: Any?) {}

    /** Clears the page's per-visit state. */
    open fun reset() {}

    /** Called each time the page becomes visible (resumed and not hidden). */
    open fun onPageShown() {}

    open fun onDataRefresh() {}

    /**
     * The lists are read once, after the subclass's onCreate(), so values it takes from the
     * arguments can shape them; later changes are not registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreate()
        AnalyticsHub.instance.register(
            arrayOf(*getTrackedKeys(), *getEventNames(), *getTabNames(), *getDependencies(),
                *getSubscribedEvents(), *getHandledEvents(), *listEvents()),
            this
        )
    }

    /**
     * With 0, the base Fragment, built without a layout, returns null, and onViewCreated is then
     * never called.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = getLayoutId()
        return if (layout != 0) inflater.inflate(layout, container, false) else super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Views are set up before any data hook, and data is requested before observers start;
     * onDataRefresh runs once here as the last data hook.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(); setupViews(); setupClicks(); populateSettings(); initView(); initRecyclerView()
        setupLayout(); bindActions(); bindClicks(); setupListeners(); initSwitchListeners(); initializeFilterVisibility()
        initData(); startFlows(); loadInitialData(); loadData(); onDataRefresh()
        observe(); observeFlows(); observeData(); observeViewModel()
    }

    /**
     * A resume while hidden does not count; that page is shown later through onHiddenChanged.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) onPageShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onPageShown()
    }

    /**
     * Unregistering comes before super.onDestroy, so no event reaches the fragment during its
     * teardown.
     */
    override fun onDestroy() {
        AnalyticsHub.instance.unregister(this)
        super.onDestroy()
    }
}
