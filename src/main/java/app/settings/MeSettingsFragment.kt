package app.settings

import account.AccountRowView
import account.AccountSyncView
import account.SyncHelper
import ads.RecentAdGate
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.property.b_2
import androidx.appcompat.widget.setting.view.ContainerView
import base.BaseFragment
import androidx.core.content.ContextCompat as ColorResolver
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.storage.t_2
import com.google.gson.internal.e_2
import common.FaqItemClickListener
import config.AppExtensionKt
import databinding.FragmentHomeMeBinding
import dialogs.RateDialog
import display.DisplayFlags
import export.ExportDialog
import androidx.core.content.res.ResourcesCompat
import settings.ui.IconTextItem
import settings.ui.RoundedLinearLayout
import settings.ui.RowListener
import group.SettingsGroupView
import settings.ui.SettingsSection
import settings.ui.VersionItem
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.setting.AdvancedActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.FeedbackActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.LanguageActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.MyPolicyActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.MyProfileActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.ReminderActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.SettingPresenter
import java.util.Locale
import java.util.Properties
import livedata.BooleanLiveData
import logging.Log2
import packages.PackageUtils
import rating.RateListener
import result.ActivityResultHandler
import row.EventListener
import row.RowViewBase
import app.ui.LocaleUtils
import app.ui.UiHelper
import units.DensityUtils
import app.bmi.util.BmiUtils

class MeSettingsFragment : BaseFragment(), EventListener, RowListener {
    private val presenter: SettingPresenter by lazy { SettingPresenter(this) }
    val binding: FragmentHomeMeBinding by b_2 { fragment: MeSettingsFragment ->
        FragmentHomeMeBinding.bind(fragment.requireView())
    }

    companion object

    override val layoutId: Int
        get() {
            return R.layout.fragment_home_me
        }
    override val containerView: ContainerView
        get() {
            return binding.container
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ActivityResultHandler.dispatch(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getTabNames(): Array<String> {
        return arrayOf(e_2.l("", ""), e_2.l("", ""), e_2.l("", ""))
    }

    override fun onItemClicked(id: Int) {
        // Touching the presenter creates the lazy instance.
        presenter.javaClass
        val activity = requireActivity()
        when (id) {
            R.id.setting_my_profile -> activity.startActivity(Intent(activity, MyProfileActivity::class.java))
            R.id.setting_language -> activity.startActivity(Intent(activity, LanguageActivity::class.java))
            R.id.setting_reminder -> activity.startActivity(Intent(activity, ReminderActivity::class.java))
            R.id.setting_export -> ExportDialog(activity).show()
            R.id.setting_advanced -> activity.startActivity(Intent(activity, AdvancedActivity::class.java))
            R.id.setting_rate_us -> {
                val appName = activity.getString(com.google.ads.mediation.pangle.R.string.app_name)
                RateDialog(activity, appName, RateListener(activity)).show()
            }

            R.id.setting_share -> {
                val appName = activity.getString(com.google.ads.mediation.pangle.R.string.app_name)
                try {
                    val intent = Intent(e_2.l("", ""))
                    intent.type = e_2.l("", "")
                    intent.putExtra(
                        e_2.l("", ""), activity.getString(
                            2131952239, appName
                        )
                    )
                    val sb = StringBuilder()
                    val packageName = activity.getString(2131951926, "")
                    sb.append(packageName)
                    sb.append("")
                    intent.putExtra(e_2.l("", ""), sb.toString())
                    activity.startActivity(intent)
                    RecentAdGate.skipNext = true
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

            R.id.setting_feedback -> activity.startActivity(Intent(activity, FeedbackActivity::class.java))
            R.id.setting_privacy_policy -> {
                val polictString = activity.getString(2131951647)
                val rgb = ColorResolver.getColor(
                    activity, R.color.bg_main
                )
                val email = e_2.l("", "")
                val intent = Intent(activity, MyPolicyActivity::class.java)
                val builder = StringBuilder("https://policy.example/privacypolicy.html")
                var langQuery = ""
                val locale: Locale? = activity.resources.configuration.locale
                if (locale != null) {
                    val language = locale.language
                    if (!TextUtils.isEmpty(language)) {
                        val country = locale.country
                        langQuery = "?lang=" + if (!TextUtils.isEmpty(country)) "${language}_$country" else language
                    }
                }
                intent.putExtra("url", builder.append(langQuery).toString())
                intent.putExtra("color", rgb)
                intent.putExtra("email", email)
                intent.putExtra("title", polictString)
                intent.putExtra("dark", false)
                activity.startActivity(intent)
                t_2.n()
                t_2.u("Consent: open Policy Activity")
            }
        }
    }

    override fun onEvent(name: String, vararg args: Any) {
        Log2.log("onEvent: $name")
        if (!isAdded) {
            return
        }
        if (name == e_2.l("", "")) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    requireContext()
                ) != 0
            ) {
                return
            }
            val result = args[0]
            if (result is Boolean && result) {
                UiHelper.showToast(2131951964)
                val accountRow = containerView.findViewById<RowViewBase>(
                    R.id.setting_account
                )?.descriptor as AccountSyncView
                accountRow.accountName = BmiUtils.accountName()
                accountRow.syncTitle = BmiUtils.formatTitle(resources.getString(2131952292))
                accountRow.updateState(BmiUtils.syncState())
                updateAccountRow(accountRow)
                SyncHelper.startSync(requireContext(), e_2.l("", ""))
            }
        } else if (name == e_2.l("", "")) {
            val accountRow = containerView.findViewById<RowViewBase>(
                R.id.setting_account
            )?.descriptor as AccountSyncView
            accountRow.updateState(BmiUtils.syncState())
            updateAccountRow(accountRow)
            if (accountRow.syncState.status == 2 && BmiUtils.isSyncDone()) {
                UiHelper.showToast(2131952289)
            }
        } else if (name == e_2.l("", "")) {
            val accountRow = containerView.findViewById<RowViewBase>(
                R.id.setting_account
            )?.descriptor as AccountSyncView
            accountRow.accountName = ""
            accountRow.syncTitle = getString(2131952292)
            accountRow.updateState(BmiUtils.syncState())
            updateAccountRow(accountRow)
        }
    }

    override fun populateSettings() {
        val settingsList = ArrayList<SettingsSection>()
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == 0) {
            val accountRow = AccountSyncView()
            accountRow.accountName = BmiUtils.accountName()
            accountRow.syncTitle = BmiUtils.formatTitle(resources.getString(2131952292))
            accountRow.updateState(BmiUtils.syncState())
            if (accountRow.syncState.status == 3) {
                accountRow.syncState.status = 2
            }
            val accountSection = SettingsSection()
            accountSection.showDivider = false
            accountSection.hasTopMargin = false
            accountSection.rowViewFactory = FaqItemClickListener(this@MeSettingsFragment, 11)
            accountSection.backgroundResId = R.color.transparent
            accountSection.addRow(accountRow)
            settingsList.add(accountSection)
        }

        val generalSection = SettingsSection()
        generalSection.cornerRadius = resources.getDimensionPixelSize(R.dimen.dp_16)
        generalSection.backgroundResId = R.color.bg_card_common
        generalSection.showDivider = true
        val profileItem = IconTextItem(R.id.setting_my_profile)
        profileItem.iconResId = R.drawable.icon_my_profile
        profileItem.titleResId = 2131952104
        generalSection.addRow(profileItem)
        val languageItem = IconTextItem(R.id.setting_language)
        languageItem.iconResId = R.drawable.icon_language
        languageItem.titleResId = 2131952236
        generalSection.addRow(languageItem)
        val reminderItem = IconTextItem(R.id.setting_reminder)
        reminderItem.iconResId = R.drawable.icon_health_reminder
        reminderItem.titleResId = 2131952237
        generalSection.addRow(reminderItem)
        val exportItem = IconTextItem(R.id.setting_export)
        exportItem.iconResId = R.drawable.icon_export
        exportItem.titleResId = 2131952233
        generalSection.addRow(exportItem)
        val advancedItem = IconTextItem(R.id.setting_advanced)
        advancedItem.iconResId = R.drawable.icon_advanced
        advancedItem.titleResId = 2131951656
        generalSection.addRow(advancedItem)
        settingsList.add(generalSection)

        val aboutSection = SettingsSection()
        aboutSection.cornerRadius = resources.getDimensionPixelSize(R.dimen.dp_16)
        aboutSection.backgroundResId = R.color.bg_card_common
        aboutSection.showDivider = true
        if (!LocaleUtils.matches(AppExtensionKt.lang)) {
            val rateItem = IconTextItem(R.id.setting_rate_us)
            rateItem.iconResId = R.drawable.icon_rate_us
            rateItem.titleResId = 2131952285
            aboutSection.addRow(rateItem)
        }
        val shareItem = IconTextItem(R.id.setting_share)
        shareItem.iconResId = R.drawable.icon_share
        shareItem.titleResId = 2131952240
        aboutSection.addRow(shareItem)
        val feedbackItem = IconTextItem(R.id.setting_feedback)
        feedbackItem.iconResId = R.drawable.icon_feedback
        feedbackItem.titleResId = 2131952235
        aboutSection.addRow(feedbackItem)
        val policyItem = IconTextItem(R.id.setting_privacy_policy)
        policyItem.iconResId = R.drawable.icon_privacy_policy
        policyItem.titleResId = 2131952153
        aboutSection.addRow(policyItem)
        settingsList.add(aboutSection)

        val versionSection = SettingsSection()
        versionSection.topMargin = resources.getDimensionPixelSize(R.dimen.dp_5)
        versionSection.backgroundResId = R.color.transparent
        val versionItem = VersionItem()
        val context: Context = requireContext()
        val packageName = context.packageName
        val info: PackageInfo? = PackageUtils.getPackageInfo(context, packageName)
        val versionName = info?.versionName
        val assetContext: Context = requireContext()
        var property: String
        try {
            val properties = Properties()
            properties.load(assetContext.assets.open(e_2.l("", "")))
            property = if (properties.containsKey(e_2.l("", ""))) {
                properties.getProperty(e_2.l("", ""))
            } else {
                ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            property = ""
        }
        versionItem.text = "Version $versionName $property"
        versionItem.titleColor = R.color.white_50
        versionSection.addRow(versionItem)
        settingsList.add(versionSection)

        val settingsSectionView = binding.container
        settingsSectionView.b = settingsList
        settingsSectionView.c = this
        settingsSectionView.setItemHeight(
            settingsSectionView.resources
                .getDimensionPixelSize(R.dimen.dp_60)
        )
        settingsSectionView.setItemPadding(
            settingsSectionView.resources
                .getDimensionPixelSize(R.dimen.dp_20)
        )
        settingsSectionView.setDividerMarginLeft(
            settingsSectionView.resources
                .getDimensionPixelSize(
                    if (t_2.t(requireContext())) R.dimen.dp_20 else R.dimen.dp_53
                )
        )
        settingsSectionView.setDividerMarginRight(
            settingsSectionView.resources
                .getDimensionPixelSize(
                    if (t_2.t(requireContext())) R.dimen.dp_50 else R.dimen.dp_20
                )
        )
        settingsSectionView.setDividerColor(R.color.white_10)
        settingsSectionView.setTitleStyle(
            ResourcesCompat.getFont(
                requireContext(), R.font.rubik_regular
            )
        )
        settingsSectionView.setTitleColor(R.color.white)
        settingsSectionView.setTitleSize(
            settingsSectionView.resources
                .getDimensionPixelSize(R.dimen.sp_16)
        )

        // Builds one group view per section and adds it to the container.
        val groupContainer = binding.container
        groupContainer.removeAllViews()
        val sections = groupContainer.b
        if (sections != null && sections.size > 0) {
            val density = groupContainer.a.resources.displayMetrics.density
            for (i in 0 until groupContainer.b.size) {
                val groupView = SettingsGroupView(groupContainer.a)
                val section = groupContainer.b[i]
                // Container-wide values only fill what the section left unset.
                if (groupContainer.d > 0 && section.headerTextSize == 0) {
                    section.headerTextSize = groupContainer.d
                }
                if (groupContainer.e >= 0 && section.headerTextColor == -1) {
                    section.headerTextColor = groupContainer.e
                }
                if (groupContainer.f != null && section.headerTypeface == null) {
                    section.headerTypeface = groupContainer.f
                }
                if (groupContainer.g > 0 && section.titleSize == 0) {
                    section.titleSize = groupContainer.g
                }
                if (groupContainer.h >= 0 && section.titleColor == -1) {
                    section.titleColor = groupContainer.h
                }
                if (groupContainer.i != null && section.titleTypeface == null) {
                    section.titleTypeface = groupContainer.i
                }
                if (groupContainer.j > 0 && section.summarySize == 0) {
                    section.summarySize = groupContainer.j
                }
                if (groupContainer.k >= 0 && section.summaryColor == -1) {
                    section.summaryColor = groupContainer.k
                }
                if (groupContainer.l != null && section.summaryTypeface == null) {
                    section.summaryTypeface = groupContainer.l
                }
                if (groupContainer.m > 0 && section.valueSize == 0) {
                    section.valueSize = groupContainer.m
                }
                if (groupContainer.n >= 0 && section.valueColor == -1) {
                    section.valueColor = groupContainer.n
                }
                if (groupContainer.o > 0 && section.valueSecondarySize == -1) {
                    section.valueSecondarySize = groupContainer.o
                }
                if (groupContainer.p != null && section.valueTypeface == null) {
                    section.valueTypeface = groupContainer.p
                }
                if (groupContainer.q >= 0 && section.dividerColor == -1) {
                    section.dividerColor = groupContainer.q
                }
                if (groupContainer.u > 0 && section.itemHeight == -1) {
                    section.itemHeight = groupContainer.u
                }
                if (groupContainer.t > 0 && section.itemPadding == -1) {
                    section.itemPadding = groupContainer.t
                }
                if (groupContainer.s >= 0 && section.dividerMarginRight == -1) {
                    section.dividerMarginRight = groupContainer.s
                }
                if (groupContainer.r >= 0 && section.dividerMarginLeft == -1) {
                    section.dividerMarginLeft = groupContainer.r
                }
                val listener = groupContainer.c
                groupView.section = section
                groupView.rows = section.rows
                groupView.headerTextColor = section.headerTextColor
                groupView.headerTextSize = section.headerTextSize
                groupView.headerTypeface = section.headerTypeface
                groupView.showDivider = section.showDivider
                groupView.backgroundResId = section.backgroundResId
                groupView.cornerRadius = section.cornerRadius
                groupView.dividerColor = section.dividerColor
                groupView.headerBottomPadding = section.headerBottomPadding
                groupView.itemPadding = section.itemPadding
                groupView.dividerMarginLeft = section.dividerMarginLeft
                groupView.dividerMarginRight = section.dividerMarginRight
                groupView.rowListener = listener
                groupView.removeAllViews()
                // The header title is always null here, so this block never runs.
                if (!TextUtils.isEmpty(null)) {
                    LayoutInflater.from(groupView.hostContext)
                        .inflate(R.layout.widget_group_header, groupView)
                    val header = groupView.findViewById<TextView>(R.id.tv_group_header)
                    if (BmiUtils.isRtl(groupView.hostContext)) {
                        header.gravity = 5
                    }
                    if (groupView.headerTextColor > 0) {
                        header.setTextColor(groupView.resources.getColor(groupView.headerTextColor))
                    }
                    val headerTextSize = groupView.headerTextSize
                    if (headerTextSize > 0) {
                        header.setTextSize(if (DisplayFlags.usePx) 0 else 2, headerTextSize.toFloat())
                    }
                    val headerTypeface = groupView.headerTypeface
                    if (headerTypeface != null) {
                        header.typeface = headerTypeface
                    }
                    header.setText(null as CharSequence?)
                    if (groupView.itemPadding > 0) {
                        groupView.horizontalPadding = DensityUtils.toPx(
                            groupView.context, groupView.itemPadding.toFloat(), DisplayFlags.usePx
                        )
                    }
                    header.setPadding(
                        groupView.horizontalPadding,
                        DensityUtils.toPx(groupView.context, 16.0f, false),
                        groupView.horizontalPadding,
                        DensityUtils.toPx(groupView.context, groupView.headerBottomPadding.toFloat(), DisplayFlags.usePx)
                    )
                }
                if (groupView.backgroundResId > 0) {
                    groupView.setBackgroundResource(groupView.backgroundResId)
                }
                groupView.setRadius(groupView.cornerRadius)
                if (groupView.dividerColor == -1) {
                    groupView.dividerColor = R.color.default_line_color
                }
                val color = groupView.resources.getColor(groupView.dividerColor)
                val rows = groupView.rows
                if (rows != null && rows.size > 0) {
                    for (i2 in 0 until groupView.rows.size) {
                        val row = groupView.rows[i2]
                        val rowSection = groupView.section
                        // Section values only fill what the row left unset.
                        if (rowSection.titleSize > 0 && row.titleSize == 0) {
                            row.titleSize = rowSection.titleSize
                        }
                        if (rowSection.titleColor > 0 && row.titleColor == -1) {
                            row.titleColor = rowSection.titleColor
                        }
                        if (rowSection.titleTypeface != null && row.titleTypeface == null) {
                            row.titleTypeface = rowSection.titleTypeface
                        }
                        if (rowSection.summarySize > 0 && row.summarySize == 0) {
                            row.summarySize = rowSection.summarySize
                        }
                        if (rowSection.summaryColor > 0 && row.summaryColor == -1) {
                            row.summaryColor = rowSection.summaryColor
                        }
                        if (rowSection.summaryTypeface != null && row.summaryTypeface == null) {
                            row.summaryTypeface = rowSection.summaryTypeface
                        }
                        if (rowSection.valueSize > 0 && row.valueSize == 0) {
                            row.valueSize = rowSection.valueSize
                        }
                        if (rowSection.valueSecondarySize > 0 && row.valueSecondarySize == -1) {
                            row.valueSecondarySize = rowSection.valueSecondarySize
                        }
                        if (rowSection.valueColor > 0 && row.valueColor == -1) {
                            row.valueColor = rowSection.valueColor
                        }
                        if (rowSection.valueTypeface != null && row.valueTypeface == null) {
                            row.valueTypeface = rowSection.valueTypeface
                        }
                        if (rowSection.itemPadding > 0) {
                            row.itemPadding = rowSection.itemPadding
                        }
                        if (rowSection.itemHeight > 0) {
                            row.itemHeight = rowSection.itemHeight
                        }
                        val factory = rowSection.rowViewFactory
                        var rowView: RowViewBase?
                        if (factory != null) {
                            // The section's factory supplies the account row view; other rows use the group's default view.
                            val fragment = (factory as FaqItemClickListener).target as MeSettingsFragment
                            rowView = if (fragment.isAdded && row is AccountSyncView) {
                                AccountRowView(fragment.requireActivity())
                            } else {
                                null
                            }
                            if (rowView == null) {
                                rowView = groupView.createRowView(row)
                            }
                        } else {
                            rowView = groupView.createRowView(row)
                        }
                        if (rowView == null) {
                            val message = "you forget to initialize the right RowView with " +
                                    row.javaClass.simpleName
                            throw IllegalArgumentException(message)
                        }
                        rowView.id = row.id
                        rowView.setOnRowChangedListener(groupView.rowListener)
                        rowView.bind(row)
                        groupView.addView(rowView)
                        val dividerHeight = DensityUtils.toPx(groupView.context, 0.5f, false)
                        val dividerParams = LinearLayout.LayoutParams(-1, dividerHeight)
                        dividerParams.leftMargin = if (groupView.dividerMarginLeft >= 0) {
                            DensityUtils.toPx(groupView.context, groupView.dividerMarginLeft.toFloat(), DisplayFlags.usePx)
                        } else {
                            groupView.horizontalPadding
                        }
                        dividerParams.rightMargin = if (groupView.dividerMarginRight >= 0) {
                            DensityUtils.toPx(groupView.context, groupView.dividerMarginRight.toFloat(), DisplayFlags.usePx)
                        } else {
                            groupView.horizontalPadding
                        }
                        if (groupView.showDivider) {
                            if (i2 != groupView.rows.size - 1) {
                                val divider = View(groupView.hostContext)
                                divider.setBackgroundColor(color)
                                groupView.addView(divider, dividerParams)
                            }
                        }
                    }
                }
                val params = LinearLayout.LayoutParams(-1, -2)
                if (groupContainer.b[i].hasTopMargin) {
                    if (groupContainer.b[i].topMargin <= 0) {
                        params.topMargin = (10.0f * density).toInt()
                    } else {
                        params.topMargin = DensityUtils.toPx(
                            groupContainer.a, groupContainer.b[i].topMargin.toFloat(), DisplayFlags.usePx
                        )
                    }
                } else {
                    params.topMargin = 0
                }
                groupContainer.addView(groupView, params)
            }
            groupContainer.visibility = 0
        } else {
            groupContainer.visibility = 8
        }

        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.dp_2)
        val container: ViewGroup = binding.container
        var index = 0
        while (index < container.childCount) {
            val childAt = container.getChildAt(index) ?: throw IndexOutOfBoundsException()
            index++
            if (childAt is RoundedLinearLayout) {
                childAt.setPadding(0, dimensionPixelSize, 0, dimensionPixelSize)
            }
        }
        BooleanLiveData().observe(this) { }
    }

    fun updateAccountRow(row: AccountSyncView) {
        val root = containerView
        val findViewById = root.findViewById<RowViewBase>(R.id.setting_account)
        findViewById?.bind(row)
    }

    override fun onToggled() {

    }

    override fun U() {
        super.U()
    }
}
