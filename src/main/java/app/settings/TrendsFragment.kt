/*
 * Hosts one trends child page at a time inside the R.id.constraint container, switching between
 * overview, blood pressure, blood sugar and BMI through a popup whose choice arrives in
 * applyRange. The current choice lives in trendsRange. onCreate restores it from the saved bundle,
 * setupClicks applies it once the view exists, and later popup picks replace it. Each child page
 * is built once, cached in its field and shown again through showFragment. Incoming events either
 * reload trend data through startSync or refresh the four record view models. Tab views are logged
 * both on switching and when the fragment becomes visible again.
 */
package app.settings

import android.content.Intent
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.filter.AppSettings
import bottomsheet.OptionsSheetAdapter
import fragments.ShowHideAction
import app.filter.AnalyticsEvents
import com.google.gson.internal.e_2 as e
import com.selredor.framework.feature.dialog.ModulePopupWindow
import com.lib.bloodsugar.ui.BSTrendsFragment
import com.lib.bmi.ui.BMITrendsFragment
import viewmodel.BSViewModel
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.HistoryActivity
import heartrate.heartratemonitor.bloodpressure.feature.info.InfoDetailActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.ReminderActivity
import app.prefs.EventLogger
import kn.FragmentHomeTrendsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import base.BaseFragment
import bloodpressure.record.BPRecordViewModel
import app.heartrate.model.HeartRateRepository
import heartrate.feature.HeartRateRecordViewModel
import click.onClick
import app.bloodpressure.history.BPTrendsFragment
import app.recipeinfo.InfoRecipes
import bmi.viewmodel.BMIViewModel as BmiViewModel
import app.heartrate.tracker.TrendsFragment as OverviewTrendsFragment

/**
 * TrendsFragment: 健康趋势总览与指标切换容器。
 *
 * 该组件主要职责如下：
 *
 * 1. 管理多指标切换 —— 通过顶部的浮窗选择（Overview、BP、Sugar、BMI），在同一容器内切换不同类型的趋势子页面。
 * 2. 数据观察 —— 订阅 [TrendsViewModel] 的各数据流。
 * 3. 子页面缓存 —— 惰性创建 Overview、BP、Sugar、BMI 等子 Fragment，并通过 [showFragment] 挂载显示。
 * 4. 埋点 —— 记录页面展示与指标切换。
 */
class TrendsFragment : BaseFragment() {

    /** 视图绑定代理 */
    private val binding by viewBinding<TrendsFragment, FragmentHomeTrendsBinding> { fragment: TrendsFragment ->
        FragmentHomeTrendsBinding.bind(fragment.requireView())
    }

    // --- 数据与逻辑组件 ---

    /**
     * 首页趋势视图模型
     */
    private val trendsViewModel by activityViewModels<TrendsViewModel>()

    /** 血压检测记录视图模型 */
    val recordViewModel by activityViewModels<BPRecordViewModel>()
    /** 心率检测记录视图模型 */
    val profileViewModel by activityViewModels<HeartRateRecordViewModel>()
    /** BMI 视图模型 */
    val goalViewModel by activityViewModels<BmiViewModel>()
    /** 血糖视图模型 */
    val reminderViewModel by activityViewModels<BSViewModel>()

    /** 当前选中的趋势维度（默认为总览） */
    private var trendsRange = AnalyticsEvents.OVERVIEW

    /**
     * 指标切换弹出菜单。
     * 惰性初始化，用于展示 Overview、血压、血糖等维度的选项。
     */
    private val popupWindow by lazy {
        // Built on first use, so the popup receives whatever trendsRange holds at that moment as
        // its starting selection; later changes to trendsRange are not passed into this instance
        // again.
        ModulePopupWindow(
            requireContext(),
            trendsRange
        ) { applyRange(it) }
    }

    // --- 各维度子页面缓存 (Lazy) ---
    private var overviewFragment: OverviewTrendsFragment? = null
    /**
     * Each stays null until its range is first chosen, then keeps the same instance, with its
     * listeners, for the fragment's lifetime.
     */
    private var pressureFragment: BPTrendsFragment? = null
    private var sugarFragment: BSTrendsFragment? = null
    private var bmiFragment: BMITrendsFragment? = null

    override fun getLayoutRes() = R.layout.fragment_home_trends

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation; a fresh start keeps the OVERVIEW default.
        savedInstanceState?.let {
            val id = it.getInt(STATE_KEY, AnalyticsEvents.OVERVIEW.id)
            // Maps the stored id back to a range; an id matching none of the four falls back to
            // OVERVIEW.
            trendsRange = when (id) {
                AnalyticsEvents.OVERVIEW.id -> AnalyticsEvents.OVERVIEW
                AnalyticsEvents.BLOOD_PRESSURE.id -> AnalyticsEvents.BLOOD_PRESSURE
                AnalyticsEvents.BLOOD_SUGAR.id -> AnalyticsEvents.BLOOD_SUGAR
                AnalyticsEvents.BMI.id -> AnalyticsEvents.BMI
                else -> AnalyticsEvents.OVERVIEW
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Counts a tab view with the current range's key each time the fragment is shown again,
        // separately from the logging done in applyRange.
        if (!hidden) logTabEvent(trendsRange.key())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores only the id; onCreate turns it back into a range.
        outState.putInt(STATE_KEY, trendsRange.id)
        super.onSaveInstanceState(outState)
    }

    /**
     * 声明本页面监听的事件名称。
     */
    override fun getEventNames() = arrayOf(
        e.l("", ""),
        e.l("", ""),
        e.l("", ""),
        e.l("", ""),
        e.l("", "")
    )

    /**
     * 收到数据更新事件时，刷新对应的数据。
     */
    override fun onEvent(event: String, vararg params: Any?) {
        super.onEvent(event, *params)
        // Three of the events only reload trends. One refreshes every record view model without
        // reloading trends here. One clears the heart rate cache before reloading.
        when (event) {
            e.l("", "") -> { startSync(); }
            e.l("", "") -> {
                recordViewModel.reloadRecords(requireContext())
                profileViewModel.buildData(requireContext())
                goalViewModel.launchDataChange()
                reminderViewModel.refresh()
            }
            e.l("", "") -> { startSync(); }
            e.l("", "") -> {
                // The cache is reset first, so the reload that follows is launched only after the
                // clear.
                HeartRateRepository.resetCache()
                startSync()
            }
            e.l("", "") -> { startSync(); }
        }
    }

    /**
     * 绑定交互事件：包括指标切换、提醒设置跳转。
     */
    override fun setupClicks() {
        // 指标弹窗触发
        binding.tvTitle.onClick {
            // Shows the popup anchored to the title; the arrow forwards its click here, so both
            // open the same popup.
            popupWindow.showPopupWindow(binding.tvTitle)
        }
        binding.ivArrow.onClick { binding.tvTitle.callOnClick() }

        // 提醒设置点击
        binding.ivReminder.onClick {
            val activity = requireActivity()
            val intent = Intent(activity, ReminderActivity::class.java)
            activity.startActivity(intent)
        }
        // Applies the current range, restored or default, once clicks are wired. Because it equals
        // trendsRange, no tab event is logged: for example, a restored BLOOD_SUGAR mounts the
        // sugar page and sets record_bloodSugar as the title silently.
        applyRange(trendsRange)
    }

    /**
     * 订阅 [TrendsViewModel] 的各数据流。
     */
    override fun observeFlows() {
        // Hands this fragment and its activity to the view model, which sets up the subscriptions.
        trendsViewModel.feed(this, requireActivity())
    }

    /**
     * 确保 Overview 子 Fragment 已被初始化，并挂载到容器中。
     */
    private fun showOverviewFragment() {
        // Created and wired once; later calls reuse the cached instance.
        if (overviewFragment == null) {
            overviewFragment = OverviewTrendsFragment().apply {
                setOnDismissed { openHistory(AnalyticsEvents.OVERVIEW) }
                setOnSelected {
                    // The selected position indexes trendsViewModel.infoIds, and that id is looked
                    // up in InfoRecipes.hrKeys. If the id at position 2 is absent from hrKeys,
                    // indexOf returns -1 and nothing opens.
                    val index = InfoRecipes.hrKeys.indexOf(trendsViewModel.infoIds[it])
                    // 仅在科普列表中找到对应条目时才跳转
                    if (index >= 0) {
                        openInfoDetail(index, AnalyticsEvents.OVERVIEW)
                    }
                }
            }
        }
        showFragment(overviewFragment!!)
    }

    /**
     * 维度切换逻辑。
     * 负责根据选择的 [AnalyticsEvents] 类型显示对应的 Fragment 实例。
     */
    private fun applyRange(range: AnalyticsEvents) {
        // Logs only on an actual change, compared before trendsRange is overwritten below.
        if (trendsRange != range) {
            logTabEvent(range.key())
        }

        trendsRange = range
        // Each branch mounts its page and yields the title string resource. Any range other than
        // the three named ones, OVERVIEW included, goes to the overview page.
        val titleRes = when (range) {
            AnalyticsEvents.BLOOD_PRESSURE -> {
                if (pressureFragment == null) {
                    pressureFragment = BPTrendsFragment().apply {
                        setOnDismissed { openHistory(AnalyticsEvents.BLOOD_PRESSURE) }
                        // Unlike the overview page, the selected position is passed to the detail
                        // page as it is, with no lookup.
                        setOnSelected { openInfoDetail(it, AnalyticsEvents.BLOOD_PRESSURE) }
                    }
                }
                showFragment(pressureFragment!!)
                R.string.record_reading_pressure
            }
            AnalyticsEvents.BLOOD_SUGAR -> {
                if (sugarFragment == null) {
                    sugarFragment = BSTrendsFragment().apply {
                        setOnDismissed { openHistory(AnalyticsEvents.BLOOD_SUGAR) }
                        setOnSelected { openInfoDetail(it, AnalyticsEvents.BLOOD_SUGAR) }
                    }
                }
                showFragment(sugarFragment!!)
                R.string.record_bloodSugar
            }
            AnalyticsEvents.BMI -> {
                if (bmiFragment == null) {
                    bmiFragment = BMITrendsFragment().apply {
                        setOnDismissed { openHistory(AnalyticsEvents.BMI) }
                        setOnSelected { openInfoDetail(it, AnalyticsEvents.BMI) }
                    }
                }
                showFragment(bmiFragment!!)
                R.string.bmi
            }
            else -> { showOverviewFragment(); R.string.overview }
        }
        // The title is set after the page is shown, from the resource chosen by the branch.
        binding.tvTitle.setText(titleRes)
    }

    /**
     * 显示目标 Fragment。
     * - 若目标 Fragment 尚未添加，先加入容器；随后交由委托切换显示。
     */
    private fun showFragment(fragment: OptionsSheetAdapter) {
        childFragmentManager.beginTransaction().apply {
            // The add is committed only for a fragment not yet in the container, so a cached page
            // is never added twice.
            if (!fragment.isAdded) {
                add(R.id.constraint, fragment)
                commit()
            }
        }
        // Showing then goes through the fragmentDelegate's transaction queue, as a ShowHideAction
        // for the target on the child fragment manager of the delegate's fragment.
        val delegate = fragmentDelegate
        val transactionDelegate = delegate.transactionDelegate
        val fragmentManager = delegate.fragment.childFragmentManager
        transactionDelegate.enqueue(
            fragmentManager,
            ShowHideAction(transactionDelegate, fragmentManager, fragment, null)
        )
    }

    /**
     * 触发标签页指标埋点统计。
     */
    private fun logTabEvent(range: String) {
        val context = requireContext().applicationContext
        val page = e.l("", "")
        // On first launch an extra event is logged. Its label gets "_first" appended unless the
        // page name already ends with the checked suffix.
        if (AppSettings.firstLaunch) {
            val label = if (!page.endsWith(e.l("", ""), false)) page + "_first" else page
            EventLogger.logEvent(context, e.l("", ""), label, "")
        }
        EventLogger.trackEvent(requireContext().applicationContext, e.l("", ""))
        // An empty range key skips the per-range event; otherwise a key k is tracked as
        // "trends_k_show".
        if (range.isNotEmpty()) {
            EventLogger.trackEvent(requireContext().applicationContext, "trends_${range}_show")
        }
    }

    /**
     * 启动协程，切回主线程后刷新趋势数据。
     */
    private fun startSync() {
        // The coroutine starts on IO, but load itself runs on the main dispatcher via withContext.
        // Because it is in lifecycleScope, it is cancelled with the fragment's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) { trendsViewModel.load(requireContext()) }
        }
    }

    override fun initData() {
        // Initial load, called directly; later reloads come through startSync.
        trendsViewModel.load(requireContext())
    }

    /**
     * Companion：页面跳转辅助方法。
     */
    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onCreate.
         */
        private val STATE_KEY = e.l("", "")

        /** 跳转到检测历史记录页面 */
        fun Fragment.openHistory(range: AnalyticsEvents) {
            // Extension functions on Fragment, so the child page callbacks can call them. Both
            // open activities from requireActivity and pass the range id.
            HistoryActivity.start(requireActivity(), range.id)
        }

        /** 跳转到具体指标的健康科普详情页 */
        fun Fragment.openInfoDetail(index: Int, range: AnalyticsEvents) {
            // index is the position in the info list for that range, taken from the child page
            // directly or, for overview, from the hrKeys lookup.
            InfoDetailActivity.start(requireActivity(), range.id, index)
        }
    }
}
