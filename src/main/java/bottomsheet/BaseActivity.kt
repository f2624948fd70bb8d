package bottomsheet

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The screens' base activity. onCreate sets the layout, then calls the hooks in this order:
 * window/status bar, intent and saved state, tracking, views, data, observers. Subclasses override
 * the hooks under the names they use; each one not overridden does nothing.
 */
open class BaseActivity : AppCompatActivity() {

    open fun getLayoutId(): Int = 0
    open fun getLayoutResId(): Int = 0

    open fun setStatusBar() {}
    open fun setupStatusBar() {}
    open fun setupWindow() {}
    open fun setupSystemBars() {}
    open fun initWindow() {}
    open fun initStatusBar() {}

    open fun readIntentExtras(savedInstanceState: Bundle?) {}
    open fun restoreState(savedInstanceState: Bundle?) {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun onInitFromIntent(savedInstanceState: Bundle?) {}

    open fun initTracking() {}
    open fun checkIntegrityAndTrack() {}

    open fun initView(savedInstanceState: Bundle?) {}
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun setupListeners() {}
    open fun onCreateContent(savedInstanceState: Bundle?) {}

    open fun loadData() {}
    open fun observe() {}
    open fun observeFlows() {}

    open fun onAdLoaded() {}
    open fun onAdLoadFailed() {}

    /** Runs before the layout is set (BaseActivity2: app state, saved tab). */
    protected open fun beforeContent(savedInstanceState: Bundle?) {}

    /** Runs after the view hooks (BaseActivity2: fragments, permissions, bus). */
    protected open fun afterViews(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeContent(savedInstanceState)
        val layout = getLayoutId().takeIf { it != 0 } ?: getLayoutResId()
        if (layout != 0) setContentView(layout)

        setStatusBar(); setupStatusBar(); setupWindow(); setupSystemBars(); initWindow(); initStatusBar()

        readIntentExtras(savedInstanceState)
        restoreState(savedInstanceState)
        initData(savedInstanceState)
        onInitFromIntent(savedInstanceState)

        initTracking(); checkIntegrityAndTrack()

        initView(savedInstanceState); initView(); initViews(); setupViews(); setupListeners()
        onCreateContent(savedInstanceState)
        afterViews(savedInstanceState)

        loadData(); observe(); observeFlows()
    }

    /** The back handler: by default the activity's own back behaviour. */
    open fun onBack() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBack()
    }
}
