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
import androidx.appcompat.property.b_2
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import databinding.InsightsBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import model.SoundItem
import click.onClick

class AllInsightsFragment : BaseFragment() {
    private val insightsViewModel: ArticleVM by activityViewModels()
    private val summaryViewModel: RecipesViewModel by activityViewModels()
    private val statsViewModel: InsightVM by activityViewModels()
    private val shownTabs = mutableSetOf<String>()

    override fun getLayoutId() = R.layout.fragment_insight_all

    private val binding: InsightsBinding by b_2(InsightsBinding::bind)

    // Message used to debounce visibility checks while scrolling
    private val scrollMessage = 123

    private val handler = Handler(Looper.getMainLooper(), HandlerCallback(this))

    override fun initView(): Unit = binding.run {
        recyclerview.layoutManager = LinearLayoutManager(j0(), LinearLayoutManager.HORIZONTAL, false)

        recyclerviewFood.layoutManager = LinearLayoutManager(j0(), LinearLayoutManager.HORIZONTAL, false)
        recyclerviewRecipe.layoutManager = LinearLayoutManager(j0(), LinearLayoutManager.HORIZONTAL, false)

        val borderWidth = resources.getDimensionPixelSize(R.dimen.dp_17)
        recyclerview.setPadding(borderWidth, recyclerview.paddingTop, borderWidth, recyclerview.paddingBottom)
        recyclerviewFood.setPadding(borderWidth, recyclerviewFood.paddingTop, borderWidth, recyclerviewFood.paddingBottom)
        recyclerviewRecipe.setPadding(borderWidth, recyclerviewRecipe.paddingTop, borderWidth, recyclerviewRecipe.paddingBottom)

        bindUnderlinedLink(tvMoreBody, 1)
        bindUnderlinedLink(tvMoreFood, 2)
        bindUnderlinedLink(tvMoreBreakfast, 3)

        sv.setOnScrollChangeListener(ScrollListener(this@AllInsightsFragment))
        sv.post {
            lifecycleScope.launchWhenResumed {
                checkScrollVisibility()
            }
        }
    }

    override fun initData() {
        insightsViewModel.build()
        summaryViewModel.build()

        val items = SoundItem.values().take(8)
        val itemList = items.toMutableList()
        lifecycleScope.launchWhenResumed {
            val recyclerView = binding.recyclerviewRecipe
            val adapter = InsightAdapter(itemList)
            adapter.onItemClick = { item ->
                logEvent(this@AllInsightsFragment, "infotab_${item}_click")
            }
            recyclerView.adapter = adapter
        }
    }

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

    override fun Y(hidden: Boolean) {
        super.Y(hidden)
        if (!hidden && J()) {
            binding.sv.post(ScrollCheckAction(this@AllInsightsFragment))
        }
    }

    fun checkScrollVisibility() {
        if (!J()) {
            return
        }
        val scrollY = binding.sv.scrollY
        val view = binding.sv.getChildAt(0)
        if (view != null && view is ViewGroup) {
            val viewport = Rect()
            view.getGlobalVisibleRect(viewport)
            val scrollableHeight = viewport.height()
            val top = scrollY
            val bottom = top + scrollableHeight
            if (isRowVisible(binding.recyclerview, top, bottom)) {
                logTabShown(com.google.gson.internal.e_2.l("", ""))
            }
            if (isRowVisible(binding.recyclerviewRecipe, top, bottom)) {
                logTabShown(com.google.gson.internal.e_2.l("", ""))
            }
            if (isRowVisible(binding.recyclerviewFood, top, bottom)) {
                logTabShown(com.google.gson.internal.e_2.l("", ""))
            }
        }
    }

    fun logTabShown(tab: String) {
        if (!shownTabs.contains(tab)) {
            val context = j0()
            EventLogger.logEventWithParams(context, "infotab_" + tab + "_show")
        }
        shownTabs.add(tab)
    }

    private class InsightsFlowCollector(
        private val fragment: AllInsightsFragment
    ) : FlowCollector<List<*>> {
        override suspend fun emit(value: List<*>) {
            fragment.lifecycleScope.launchWhenResumed {
                fragment.binding.recyclerview.adapter = InsightAdapter(value)
            }
        }
    }

    private class InsightsListCollector(
        private val fragment: AllInsightsFragment
    ) : FlowCollector<List<*>> {
        override suspend fun emit(value: List<*>) {
            fragment.lifecycleScope.launchWhenResumed {
                fragment.binding.recyclerviewFood.adapter = InsightAdapter(value)
            }
        }
    }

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

    private class HandlerCallback(
        private val fragment: AllInsightsFragment
    ) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            fragment.checkScrollVisibility()
            return false
        }
    }

    private class ScrollCheckAction(
        private val fragment: AllInsightsFragment
    ) : Runnable {
        override fun run() {
            fragment.checkScrollVisibility()
        }
    }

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

        private fun handleMoreBasicClick(view: View) {
            fragment.findNavController().navigate(R.id.fragment_all_article, Bundle())
        }

        private fun handleMoreWeightClick(view: View) {
            fragment.findNavController().navigate(R.id.fragment_all_food, Bundle())
        }

        private fun handleMoreLevelClick(view: View) {
            fragment.findNavController().navigate(R.id.fragment_all_recipe, Bundle())
        }
    }

    private fun bindUnderlinedLink(
        textView: AppCompatTextView,
        index: Int
    ) {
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

        textView.onClick(600L, MoreLinkClickListener(this, index))
    }

    companion object {
        // A row counts as visible when at least half of it lies inside the given range
        fun isRowVisible(recyclerView: RecyclerView, top: Int, bottom: Int): Boolean {
            val rect = Rect()
            if (!recyclerView.getGlobalVisibleRect(rect)) {
                return false
            }
            val halfHeight = recyclerView.height / 2
            return recyclerView.top + halfHeight < bottom && recyclerView.bottom - halfHeight > top
        }

        fun logEvent(fragment: AllInsightsFragment, eventName: String) {
            val context = fragment.j0()
            EventLogger.logEventWithParams(context, eventName)
        }
    }
}
