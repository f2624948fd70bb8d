/*
 * Builds an insights screen of three horizontal rows inside a vertical scroll view, and logs
 * analytics events when rows come into view or their "more" links are tapped. Scrolling is
 * debounced through a main-looper Handler. Every scroll change cancels the pending message and
 * posts a new one 200 ms later, so checkScrollVisibility runs once scrolling pauses. The check
 * also runs after the first layout and whenever the fragment is shown again. shownTabs remembers
 * which rows were already logged and is emptied when the InsightVM flow emits zero. Article and
 * recipe lists from activity-scoped view models go to update coroutines that run while the
 * fragment is resumed.
 */
package app.insights

import adapters.InsightAdapter
import app.prefs.EventLogger
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.bmi.util.ViewFinder
import com.google.gson.internal.e_2
import com.android.module.sound.SoundPlayerActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import databinding.InsightsBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.sounddown.SoundItem
import click.onClick

class AllInsightsFragment : BaseFragment() {
    /**
     * All three view models live in the hosting activity's store. ArticlesSetFragment and
     * RecipesListFragment build ArticleVM and RecipesViewModel from that same store and default
     * factory, so they share these instances and their flows.
     */
    private val insightsViewModel: ArticleVM by activityViewModels()
    private val summaryViewModel: RecipesViewModel by activityViewModels()
    val statsViewModel: InsightVM by activityViewModels()
    /**
     * Holds the names of rows whose show event has already been sent. It is only touched on the
     * main thread, from the handler, posted runnables and lifecycleScope collectors, and only
     * TabCountCollector clears it.
     */
    private val shownTabs = mutableSetOf<String>()

    override fun getLayoutId() = R.layout.fragment_insight_all

    /**
     * Built lazily by InsightsBindingFactory from the fragment's view, so it can only be read
     * while that view exists.
     */
    val binding: InsightsBinding by viewBinding(InsightsBindingFactory())

    // Message used to debounce visibility checks while scrolling
    private val scrollMessage = 123

    /**
     * Every message that reaches this handler triggers checkScrollVisibility on the main thread,
     * whatever its what value; ScrollListener is the sender.
     */
    private val handler = Handler(Looper.getMainLooper(), HandlerCallback(this))

    /**
     * All three rows scroll sideways and get equal left and right padding. The first visibility
     * check is posted to the scroll view so it runs after layout, when row positions and heights
     * are known, and it is further held until the fragment is resumed.
     */
    override fun initView(): Unit = binding.run {
        val recyclerview = rvArticles
        val recyclerviewFood = rvRecipes
        val recyclerviewRecipe = rvBetterSleep
        val sv = root
        recyclerview.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        recyclerviewFood.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recyclerviewRecipe.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        // Horizontal padding comes from the dp_17 dimension, converted to whole pixels; each row
        // keeps its own top and bottom padding.
        val borderWidth = resources.getDimensionPixelSize(R.dimen.dp_17)
        recyclerview.setPadding(borderWidth, recyclerview.paddingTop, borderWidth, recyclerview.paddingBottom)
        recyclerviewFood.setPadding(borderWidth, recyclerviewFood.paddingTop, borderWidth, recyclerviewFood.paddingBottom)
        recyclerviewRecipe.setPadding(borderWidth, recyclerviewRecipe.paddingTop, borderWidth, recyclerviewRecipe.paddingBottom)

        // Indices 1, 2 and 3 select the event name and the position passed on by the click
        // listeners; the when in onClick has no branch for any other index.
        bindUnderlinedLink(tvArticlesMore, 1)
        bindUnderlinedLink(tvBetterSleepMore, 2)
        bindUnderlinedLink(tvRecipesMore, 3)

        sv.setOnScrollChangeListener(ScrollListener(this@AllInsightsFragment))
        sv.post {
            lifecycleScope.launchWhenResumed {
                checkScrollVisibility()
            }
        }
    }

    /**
     * Starts loading in both shared view models. It then fills the better-sleep row, while
     * resumed, with at most the first eight SoundItem values; take returns all of them if there
     * are fewer.
     */
    override fun initData() {
        insightsViewModel.build()
        summaryViewModel.build()

        val items = SoundItem.values().take(8)
        val itemList = items.toMutableList()
        lifecycleScope.launchWhenResumed {
            val recyclerView = binding.rvBetterSleep
            val adapter = InsightAdapter(itemList)
            // A click logs an event named from the item's string form, infotab_ then the item then
            // _click, and then opens the sound player. The cast holds because the adapter was
            // given only SoundItem values.
            adapter.onItemClick = { item ->
                logEvent(this@AllInsightsFragment, "infotab_${item}_click")
                SoundPlayerActivity.launch(requireActivity(), item as SoundItem, e_2.l("", ""))
            }
            recyclerView.adapter = adapter
        }
    }

    /**
     * collect suspends until its coroutine is cancelled, so each flow needs its own launch; all
     * three stop when the fragment's lifecycle is destroyed.
     */
    override fun observe() {
        lifecycleScope.launch {
            insightsViewModel.articleFlow.collect(InsightsFlowCollector(this@AllInsightsFragment))
        }
        lifecycleScope.launch {
            summaryViewModel.recipesFlow.collect(InsightsListCollector(this@AllInsightsFragment))
        }
        lifecycleScope.launch {
            statsViewModel.insightFlow.collect(TabCountCollector(this@AllInsightsFragment))
        }
    }

    /**
     * When a hide/show transaction reveals the fragment again, a check is posted so rows already
     * on screen log their show event if shownTabs no longer holds them.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isAdded) {
            binding.root.post(ScrollCheckAction(this@AllInsightsFragment))
        }
    }

    /**
     * Uses the scroll offset as the window's top and adds the on-screen height of the scroll
     * content to get its bottom. For example, scrollY 300 and a visible height of 800 give the
     * window 300..1100, and each row whose midpoint lies strictly inside it is logged.
     */
    fun checkScrollVisibility() {
        // Handler messages and posted runnables can arrive after the fragment was removed, and
        // requireContext in logTabShown would then throw.
        if (!isAdded) {
            return
        }
        val scrollY = binding.root.scrollY
        val view = binding.root.getChildAt(0)
        // If the scroll view has no child, or its child is not a ViewGroup, nothing is checked or
        // logged.
        if (view != null && view is ViewGroup) {
            val viewport = Rect()
            view.getGlobalVisibleRect(viewport)
            val scrollableHeight = viewport.height()
            val top = scrollY
            val bottom = top + scrollableHeight
            if (isRowVisible(binding.rvArticles, top, bottom)) {
                logTabShown(com.google.gson.internal.e_2.l("", ""))
            }
            if (isRowVisible(binding.rvBetterSleep, top, bottom)) {
                logTabShown(com.google.gson.internal.e_2.l("", ""))
            }
            if (isRowVisible(binding.rvRecipes, top, bottom)) {
                logTabShown(com.google.gson.internal.e_2.l("", ""))
            }
        }
    }

    /**
     * Sends the show event only the first time a tab name is seen. Adding a name already in the
     * set changes nothing, so repeated checks while a row stays visible log it once.
     */
    fun logTabShown(tab: String) {
        if (!shownTabs.contains(tab)) {
            val context = requireContext()
            EventLogger.logEventWithParams(context, "infotab_" + tab + "_show")
        }
        shownTabs.add(tab)
    }

    /**
     * Each article list is cast without checking its elements and handed to
     * ArticleSetUpdateCoroutine through launchWhenResumed. emit returns as soon as the job is
     * created, so the upstream flow is not held while the fragment is paused.
     */
    private class InsightsFlowCollector(
        private val fragment: AllInsightsFragment
    ) : FlowCollector<List<*>> {
        override suspend fun emit(value: List<*>) {
            @Suppress("UNCHECKED_CAST")
            fragment.lifecycleScope.launchWhenResumed(
                ArticleSetUpdateCoroutine(fragment, value as List<Pair<app.filter.AnalyticsEvents, Int>>, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * Works like InsightsFlowCollector, but for the recipe list: its elements are treated as
     * ImageResourceType and passed to RecipeSetUpdateCoroutine.
     */
    private class InsightsListCollector(
        private val fragment: AllInsightsFragment
    ) : FlowCollector<List<*>> {
        override suspend fun emit(value: List<*>) {
            @Suppress("UNCHECKED_CAST")
            fragment.lifecycleScope.launchWhenResumed(
                RecipeSetUpdateCoroutine(fragment, value as List<app.recipes.ImageResourceType>, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * Only a count that truncates to zero clears shownTabs, which lets every row log its show
     * event again. For example, 0.7 gives toInt 0 and clears the set, while 1 or -1 leaves it
     * alone.
     */
    private class TabCountCollector(
        private val fragment: AllInsightsFragment
    ) : FlowCollector<Number> {
        override suspend fun emit(value: Number) {
            if (value.toInt() == 0) {
                // Tabs reset because count became zero
                fragment.shownTabs.clear()
            }
        }
    }

    /**
     * Debounces scrolling: each change drops the pending check and schedules a fresh one 200 ms
     * later. Changes at 0, 100 and 250 ms therefore yield a single check at about 450 ms.
     */
    private class ScrollListener(
        private val fragment: AllInsightsFragment
    ) : View.OnScrollChangeListener {
        override fun onScrollChange(
            v: View?,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            fragment.handler.removeMessages(fragment.scrollMessage)
            fragment.handler.sendEmptyMessageDelayed(fragment.scrollMessage, 200)
        }
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well, which on a plain Handler
     * does nothing.
     */
    private class HandlerCallback(
        private val fragment: AllInsightsFragment
    ) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            fragment.checkScrollVisibility()
            return false
        }
    }

    /**
     * Posted by onHiddenChanged, so the check runs on a later pass of the main loop rather than
     * inside onHiddenChanged itself.
     */
    private class ScrollCheckAction(
        private val fragment: AllInsightsFragment
    ) : Runnable {
        override fun run() {
            fragment.checkScrollVisibility()
        }
    }

    /**
     * Handles the three "more" links: it logs the event that matches index, then forwards to the
     * top-level MoreLinkClickListener. The fully qualified name is needed because this nested
     * class has the same simple name and would otherwise be chosen.
     */
    private class MoreLinkClickListener(
        private val fragment: AllInsightsFragment,
        private val index: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                1 -> {
                    logEvent(fragment, "infotab_basic_visits_more_click")
                    handleMoreBasicClick(v)
                }
                2 -> {
                    logEvent(fragment, "infotab_weight_more_click")
                    handleMoreWeightClick(v)
                }
                3 -> {
                    logEvent(fragment, "infotab_level_more_click")
                    handleMoreLevelClick(v)
                }
            }
        }

        /**
         * The cast holds because bindUnderlinedLink registers this listener only on
         * AppCompatTextView links.
         */
        private fun handleMoreBasicClick(view: View) {
            app.insights.MoreLinkClickListener(fragment, index).invoke(view as android.widget.TextView)
        }

        private fun handleMoreWeightClick(view: View) {
            app.insights.MoreLinkClickListener(fragment, index).invoke(view as android.widget.TextView)
        }

        private fun handleMoreLevelClick(view: View) {
            app.insights.MoreLinkClickListener(fragment, index).invoke(view as android.widget.TextView)
        }
    }

    /**
     * Replaces the link text with the fully underlined more string, then registers the click
     * listener for the given index through the onClick helper.
     */
    private fun bindUnderlinedLink(
        textView: AppCompatTextView,
        index: Int
    ) {
        // getText keeps any styling defined in the resource. The span covers the whole text, from
        // 0 to its length, and EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end from
        // being underlined.
        val originalText = resources.getText(R.string.more)

        SpannableString(originalText).apply {
            setSpan(
                UnderlineSpan(),
                0,
                originalText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = this
        }

        textView.onClick(600L, MoreLinkClickListener(this, index)::onClick)
    }

    /**
     * These three providers look up the activity's store, creation extras and default factory on
     * each call, and throw through requireActivity if the fragment is not attached.
     */
    class FragmentViewModelStore(private val receiver: Fragment) : Function0<ViewModelStore> {
        override fun invoke() = receiver.requireActivity().viewModelStore
    }

    class FragmentViewModelCreationExtras(private val receiver: Fragment) : Function0<CreationExtras> {
        override fun invoke() = receiver.requireActivity().defaultViewModelCreationExtras
    }

    class FragmentViewModelFactory(private val receiver: Fragment) : Function0<ViewModelProvider.Factory> {
        override fun invoke() = receiver.requireActivity().defaultViewModelProviderFactory
    }

    /**
     * Looks up each required child in a fixed order and returns a binding only when all nine
     * lookups succeed; the title views are checked for presence but not kept. The root must be a
     * NestedScrollView, or the cast throws ClassCastException before any lookup.
     */
    class InsightsBindingFactory : Function1<Fragment, InsightsBinding> {
        override fun invoke(fragment: Fragment): InsightsBinding {
            val view = fragment.requireView()
            val rootView = view as NestedScrollView
            // Tracks the id being looked up so a missing view can be reported by name
            var id = R.id.rvArticles
            val rvArticles = ViewFinder.findChildViewById(R.id.rvArticles, view) as RecyclerView?
            if (rvArticles != null) {
                id = R.id.rvBetterSleep
                val rvBetterSleep = ViewFinder.findChildViewById(R.id.rvBetterSleep, view) as RecyclerView?
                if (rvBetterSleep != null) {
                    id = R.id.rvRecipes
                    val rvRecipes = ViewFinder.findChildViewById(R.id.rvRecipes, view) as RecyclerView?
                    if (rvRecipes != null) {
                        id = R.id.tvArticlesMore
                        val tvArticlesMore = ViewFinder.findChildViewById(R.id.tvArticlesMore, view) as AppCompatTextView?
                        if (tvArticlesMore != null) {
                            id = R.id.tvArticlesTitle
                            if (ViewFinder.findChildViewById(R.id.tvArticlesTitle, view) as AppCompatTextView? != null) {
                                id = R.id.tvBetterSleep
                                if (ViewFinder.findChildViewById(R.id.tvBetterSleep, view) as AppCompatTextView? != null) {
                                    id = R.id.tvBetterSleepMore
                                    val tvBetterSleepMore = ViewFinder.findChildViewById(R.id.tvBetterSleepMore, view) as AppCompatTextView?
                                    if (tvBetterSleepMore != null) {
                                        id = R.id.tvRecipes
                                        if (ViewFinder.findChildViewById(R.id.tvRecipes, view) as AppCompatTextView? != null) {
                                            id = R.id.tvRecipesMore
                                            val tvRecipesMore = ViewFinder.findChildViewById(R.id.tvRecipesMore, view) as AppCompatTextView?
                                            if (tvRecipesMore != null) {
                                                return InsightsBinding(
                                                    rootView,
                                                    rvArticles,
                                                    rvBetterSleep,
                                                    rvRecipes,
                                                    tvArticlesMore,
                                                    tvBetterSleepMore,
                                                    tvRecipesMore
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // id still names the first lookup that returned null. For example, a missing tvRecipes
            // stops the chain with id set to R.id.tvRecipes, and that resource's full name, in
            // package:type/entry form, ends the exception message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException(e_2.l("", "") + resourceName)
        }
    }

    companion object {
        // A row counts as visible when at least half of it lies inside the given range
        fun isRowVisible(recyclerView: RecyclerView, top: Int, bottom: Int): Boolean {
            val rect = Rect()
            // A row that getGlobalVisibleRect reports as having no visible part on screen is never
            // counted.
            if (!recyclerView.getGlobalVisibleRect(rect)) {
                return false
            }
            // top plus half and bottom minus half both give the row's midpoint, so the test asks
            // whether the midpoint lies strictly between top and bottom. For example, a row at
            // 400..600 has midpoint 500: it is visible in 300..1100 but not in 500..1300.
            val halfHeight = recyclerView.height / 2
            return recyclerView.top + halfHeight < bottom && recyclerView.bottom - halfHeight > top
        }

        /**
         * Used by the click listeners; requireContext throws if the fragment is detached when it
         * runs.
         */
        @JvmStatic fun logEvent(fragment: AllInsightsFragment, eventName: String) {
            val context = fragment.requireContext()
            EventLogger.logEventWithParams(context, eventName)
        }
    }
}
