/*
 * Shows the detail page for one info topic, chosen by a page type and a position. The companion
 * launcher puts both into intent extras, and readIntentExtras stores them in fields. initViews
 * then sets up insets, the theme, a banner ad and the back button. After that it fills the title,
 * header image and section list from the InfoRecipes tables that match the page type, indexed by
 * position. Analytics events are logged when the page is set up and when the list is scrolled to
 * its end, and an ad reload is requested on destroy.
 */
package heartrate.heartratemonitor.bloodpressure.feature.info

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import app.filter.AnalyticsEvents
import app.prefs.EventLogger
import app.recipeinfo.InfoAdapter
import app.recipeinfo.InfoRecipes
import app.ui.autoSizeText
import ads.BannerAdBase
import ads.PlatformAdAlt
import bottomsheet.BaseActivity
import click.ClickBinder
import com.bumptech.glide.Glide
import com.google.gson.internal.e_2
import common.DisplayInfo
import databinding.InfoDetailBinding
import heartrate.heartratemonitor.bloodpressure.R
import app.sync.WindowInsetsHelper
import theme.ThemeHelper

class InfoDetailActivity : BaseActivity() {

    /**
     * Falls back to the heart-rate id when no extra overrides it; setupDetailList compares it
     * against the AnalyticsEvents ids to pick a table set.
     */
    private var pageType = AnalyticsEvents.HEART_RATE.id
    /**
     * Index into the chosen text, image and key tables, so it must be in range for all three or
     * the array lookups throw.
     */
    private var position = 0

    /**
     * Looks up each child of the content root's first view in a fixed order and stops at the first
     * one that is absent. missingId always holds the id of the lookup in progress, so the
     * exception names exactly the view that failed.
     */
    private val binding by viewBinding binder@{ activity: ComponentActivity ->
        val view = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        // Id of the child view that could not be found, reported if binding fails
        var missingId = R.id.ivBack
        val ivBack = ViewFinder.findChildView(R.id.ivBack, view) as ImageView?
        if (ivBack != null) {
            missingId = R.id.ivTitle
            val ivTitle = ViewFinder.findChildView(R.id.ivTitle, view) as ImageView?
            if (ivTitle != null) {
                missingId = R.id.rv
                val rv = ViewFinder.findChildView(R.id.rv, view) as RecyclerView?
                if (rv != null) {
                    missingId = R.id.tvTitle
                    val tvTitle = ViewFinder.findChildView(R.id.tvTitle, view) as TextView?
                    if (tvTitle != null) {
                        missingId = R.id.vBanner
                        val vBanner = ViewFinder.findChildView(R.id.vBanner, view) as FrameLayout?
                        if (vBanner != null) {
                            val root = view as ConstraintLayout
                            return@binder InfoDetailBinding(ivBack, ivTitle, rv, tvTitle, vBanner, root)
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its full resource name so the failure message is readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(e_2.l("", "") + resourceName)
    }

    override fun getLayoutId(): Int = R.layout.activity_info_detail

    override fun setupSystemBars() {
        BmiUtils.setTransparentStatusBar(this)
        BmiUtils.setVisible(binding.root, false)
    }


    /**
     * Missing extras fall back to the same defaults the fields start with, heart-rate and 0.
     */
    override fun readIntentExtras(savedInstanceState: Bundle?) {
        pageType = intent.getIntExtra(e_2.l("", ""), AnalyticsEvents.HEART_RATE.id)
        position = intent.getIntExtra(e_2.l("", ""), 0)
    }

    private fun setupToolbarAndAd() {
        WindowInsetsHelper.applyInsets(this)
        ThemeHelper.apply(this)
        BannerAdBase.loadAdWithDefault(PlatformAdAlt, this, binding.vBanner)
        // Logs one event each time the toolbar and ad setup runs.
        loadAd(e_2.l("", ""))
        ClickBinder.onClick(binding.ivBack) { finish() }
    }

    /**
     * Despite its name, this sends an analytics event through EventLogger. The label is "info"
     * followed by InfoRecipes.formatNumber(position, pageType), and the daily counter and device
     * tag go with it.
     */
    fun loadAd(value: String) {
        EventLogger.logWithParams(
            this,
            value,
            false,
            "info${InfoRecipes.formatNumber(position, pageType)}",
            EventLogger.getDailyCounter(),EventLogger.getDeviceTag(this)
        )

    }

    private fun setupDetailList() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rv.layoutManager = layoutManager

        // The end-of-list test repeats on every scroll callback, so the event can be logged more
        // than once while the list stays at its bottom.
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Reached the end of the list
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    loadAd(e_2.l("", ""))
                }
            }

        })

        val adapter = InfoAdapter()
        binding.rv.adapter = adapter
        // GENERAL reuses the heart-rate tables. A page type matching none of these branches leaves
        // the title, image and list unfilled.
        if (pageType == AnalyticsEvents.HEART_RATE.id || pageType == AnalyticsEvents.GENERAL.id) {
            binding.tvTitle.text =
                InfoRecipes.getHrText(this, position)
            val ivTitle = binding.ivTitle
            Glide.with(this).load(InfoRecipes.hrImages[position]).into(ivTitle)
            adapter.setItems(InfoRecipes.loadSections(this, InfoRecipes.hrKeys[position]))
        } else if (pageType == AnalyticsEvents.BLOOD_PRESSURE.id) {
            binding.tvTitle.text = InfoRecipes.getBpText(this, position)
            val ivTitle = binding.ivTitle
            Glide.with(this).load(InfoRecipes.bpImages[position]).into(ivTitle)
            adapter.setItems(InfoRecipes.loadSections(this, InfoRecipes.bpKeys[position]))
        } else if (pageType == AnalyticsEvents.BLOOD_SUGAR.id) {
            binding.tvTitle.text = InfoRecipes.getBsText(this, position)
            val ivTitle = binding.ivTitle
            Glide.with(this).load(InfoRecipes.bsImages[position]).into(ivTitle)
            adapter.setItems(InfoRecipes.loadSections(this, InfoRecipes.bsKeys[position]))
        }

        // The title width is the screen width minus three dimension offsets. For example, a 360 px
        // screen with offsets of 36, 136 and 1 px gives a maxWidth of 187 px.
        val side = DisplayInfo.screenWidth
        binding.tvTitle.autoSizeText(
            resources.getDimension(R.dimen.sp_24),
            maxWidth = side - resources.getDimensionPixelOffset(R.dimen.dp_36) - resources.getDimensionPixelOffset(
                R.dimen.dp_136
            ) - resources.getDimensionPixelOffset(R.dimen.dp_1)
        )
    }

    /**
     * setupDetailList reads pageType and position, so it relies on readIntentExtras having already
     * run; otherwise it shows the defaults.
     */
    override fun initViews() {
        setupToolbarAndAd()
        setupDetailList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks PlatformAdAlt to reload its ad after the activity itself is torn down.
        PlatformAdAlt.reloadAd(this)
    }

    /**
     * Packs both ints into the launch intent and starts it from the given activity.
     */
    companion object Launcher {
        fun start(activity: FragmentActivity, pageType: Int, position: Int) {
            Intent(activity, InfoDetailActivity::class.java).apply {
                putExtra(e_2.l("", ""), pageType)
                putExtra(e_2.l("", ""), position)
                activity.startActivity(this)
            }
        }
    }
}
