/*
 * Builds and drives the "Me" settings screen. populateSettings assembles a list of SettingsSection
 * objects: an account sync row when Google Play services reports success, a general group, an
 * about group and a version line. It stores that list on the binding's container and then turns
 * each section into a SettingsListView, filling unset styles from container to section to row. Row
 * taps come back through onItemClicked, which opens activities, dialogs, a share chooser or the
 * policy page. onEvent and updateAccountRow later rebind the account row, which exists only if
 * populateSettings added the account section.
 */
package app.settings

import account.AccountSyncItem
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
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.appcompat.widget.setting.view.ContainerView
import base.BaseFragment
import androidx.core.content.ContextCompat as ColorResolver
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.internal.e_2
import faq.FaqItemClickListener
import config.AppExtensionKt
import databinding.FragmentHomeMeBinding
import dialogs.RateDialog
import display.DisplayFlags
import export.ExportDialog
import androidx.core.content.res.ResourcesCompat
import settings.ui.IconTextItem
import settings.ui.RoundedLinearLayout
import settings.ui.RowListener
import settings.ui.SettingsListView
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
import common.AccountUtils
import login.SyncTracker
import app.ui.MarkdownFormatter
import rating.RateListener
import result.ActivityResultHandler
import rows.RowViewBase
import app.ui.LocaleUtils
import app.ui.UiHelper
import units.DensityUtils
import app.bmi.util.BmiUtils

/**
 * Acts as the RowListener for every row it builds, because populateSettings stores this fragment
 * on the container and each group view passes it down to its rows.
 */
class MeSettingsFragment : BaseFragment(), RowListener {
    /**
     * Built on first access and not before; onItemClicked reads it on every tap, so the first tap
     * creates it.
     */
    private val presenter: SettingPresenter by lazy { SettingPresenter(this) }
    /**
     * The delegate binds to requireView(), so reading binding or containerView outside the
     * fragment's view lifecycle throws instead of returning null.
     */
    val binding: FragmentHomeMeBinding by viewBinding { fragment: MeSettingsFragment ->
        FragmentHomeMeBinding.bind(fragment.requireView())
    }

    companion object {}

    /**
     * The layout that BaseFragment inflates; binding expects this layout, since
     * FragmentHomeMeBinding.bind is applied to the resulting view.
     */
    override fun getLayoutId(): Int {
            return R.layout.fragment_home_me
        }
    /**
     * Shorthand for the binding's container. onEvent and updateAccountRow search it for the
     * account row.
     */
    val containerView: ContainerView
        get() {
            return binding.container
        }

    /**
     * The result goes to ActivityResultHandler first and then to the base implementation, so both
     * see every result regardless of request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ActivityResultHandler.dispatch(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Supplies three tab titles, each produced by a separate e_2.l call.
     */
    override fun getTabNames(): Array<String> {
        return arrayOf(e_2.l("", ""), e_2.l("", ""), e_2.l("", ""))
    }

    /**
     * The ids matched here are the same R.id values that populateSettings gives to the
     * IconTextItem rows. An id that matches no branch, such as setting_account, does nothing.
     */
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
            // The dialog gets the app name for its text and a RateListener built on the same
            // activity to handle the user's choice.
            R.id.setting_rate_us -> {
                val appName = activity.getString(R.string.app_name)
                RateDialog(activity, appName, RateListener(activity)).show()
            }

            // Builds an implicit intent whose action, type and extra keys come from e_2.l. The
            // subject is a resource string formatted with the app name, and the second extra comes
            // from another formatted resource.
            R.id.setting_share -> {
                val appName = activity.getString(R.string.app_name)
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
                    // Runs only after startActivity returns without throwing. When no activity can
                    // take the intent, the flag keeps its previous value.
                    RecentAdGate.skipNext = true
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

            R.id.setting_feedback -> activity.startActivity(Intent(activity, FeedbackActivity::class.java))
            // Opens MyPolicyActivity with a URL, background color, email, title and a light-mode
            // flag as extras. The color is a resolved ARGB int, not a resource id.
            R.id.setting_privacy_policy -> {
                val policyTitle = activity.getString(2131951647)
                val rgb = ColorResolver.getColor(
                    activity, R.color.bg_main
                )
                val email = e_2.l("", "")
                val intent = Intent(activity, MyPolicyActivity::class.java)
                val builder = StringBuilder("https://policy.example/privacypolicy.html")
                // The query is built from the current locale. For example, en/US gives
                // "?lang=en_US", fr with an empty country gives "?lang=fr", and a null locale or
                // empty language leaves the URL without a query.
                var langQuery = ""
                val locale: Locale? = activity.resources.configuration.locale
                if (locale != null) {
                    val language = locale.language
                    if (!TextUtils.isEmpty(language)) {
                        val country = locale.country
                        langQuery = "?lang=" + if (!TextUtils.isEmpty(country)) "${language}_$country" else language
                    }
                }
                // The extra keys "url", "color", "email", "title" and "dark" are the names
                // MyPolicyActivity must read.
                intent.putExtra("url", builder.append(langQuery).toString())
                intent.putExtra("color", rgb)
                intent.putExtra("email", email)
                intent.putExtra("title", policyTitle)
                intent.putExtra("dark", false)
                activity.startActivity(intent)
                Log2.log("Consent: open Policy Activity")
            }
        }
    }

    /**
     * Handles three named events, each compared with a string from e_2.l. All three rebind the
     * same account row through updateAccountRow after refreshing it from SyncTracker.status. Every
     * event name is logged first, even when nothing else happens.
     */
    override fun onEvent(name: String, vararg args: Any?) {
        Log2.log("onEvent: $name")
        // Events can arrive while the fragment is detached. Returning here keeps requireContext,
        // resources and containerView from being used without a host.
        if (!isAdded) {
            return
        }
        // For the first event, Play services must report success (0) before anything else happens,
        // mirroring the check that decides whether populateSettings created the account row.
        if (name == e_2.l("", "")) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    requireContext()
                ) != 0
            ) {
                return
            }
            // The first argument is treated as a success flag. Only a Boolean true shows the
            // toast, refreshes name, title and state, and starts SyncHelper.syncUserData; any
            // other value leaves the row untouched.
            val result = args[0]
            if (result is Boolean && result) {
                UiHelper.showToast(2131951964)
                // The row is found by the view id that populateSettings gave it from the item's
                // itemType. The cast then recovers the AccountSyncItem held by that view.
                val accountRow = containerView.findViewById<RowViewBase>(
                    R.id.setting_account
                )?.item as AccountSyncItem
                accountRow.accountName = AccountUtils.userName
                // Uses the same capitalized title that populateSettings gives the row, so a
                // refresh after success looks like the first build.
                accountRow.syncTitle = MarkdownFormatter.capitalizeWords(resources.getString(2131952292))
                accountRow.updateState(SyncTracker.status)
                updateAccountRow(accountRow)
                SyncHelper.syncUserData(requireContext(), e_2.l("", ""))
            }
        } else if (name == e_2.l("", "")) {
            val accountRow = containerView.findViewById<RowViewBase>(
                R.id.setting_account
            )?.item as AccountSyncItem
            accountRow.updateState(SyncTracker.status)
            updateAccountRow(accountRow)
            if (accountRow.syncState.status == 2 && SyncTracker.status.time > 0L) {
                UiHelper.showToast(2131952289)
            }
        } else if (name == e_2.l("", "")) {
            val accountRow = containerView.findViewById<RowViewBase>(
                R.id.setting_account
            )?.item as AccountSyncItem
            accountRow.accountName = ""
            accountRow.syncTitle = getString(2131952292)
            accountRow.updateState(SyncTracker.status)
            updateAccountRow(accountRow)
        }
    }

    /**
     * Order matters here: the sections are built, stored on the container with the style setters,
     * then inflated into views, and finally RoundedLinearLayout children get padding. Each call
     * clears the container first, so repeat calls replace the rows rather than adding to them.
     */
    override fun populateSettings() {
        val settingsList = ArrayList<SettingsSection>()
        // The account section is added only when Play services reports success (0). Without it,
        // R.id.setting_account has no view and onEvent cannot find the row.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == 0) {
            val accountRow = AccountSyncItem()
            accountRow.accountName = AccountUtils.userName
            accountRow.syncTitle = MarkdownFormatter.capitalizeWords(resources.getString(2131952292))
            accountRow.updateState(SyncTracker.status)
            // A status of 3 read from SyncTracker is shown as 2 when the screen is first built.
            // Later refreshes in onEvent apply no such mapping.
            if (accountRow.syncState.status == 3) {
                accountRow.syncState.status = 2
            }
            val accountSection = SettingsSection()
            accountSection.dividerEnabled = false
            accountSection.hasTopMargin = false
            // A factory on this section makes the inflation loop below create an AccountSyncView
            // for the account row. Sections without a factory fall back to the group view's
            // default row creation.
            accountSection.rowViewFactory = FaqItemClickListener(this@MeSettingsFragment, 11)
            accountSection.backgroundColor = R.color.transparent
            accountSection.addItem(accountRow)
            settingsList.add(accountSection)
        }

        // Rounded card with dividers between rows. Its five rows appear in the order they are
        // added here.
        val generalSection = SettingsSection()
        generalSection.cornerRadius = resources.getDimensionPixelSize(R.dimen.dp_16)
        generalSection.backgroundColor = R.color.bg_card_common
        generalSection.dividerEnabled = true
        // Each item's constructor id is the same R.id value that onItemClicked matches for this
        // row.
        val profileItem = IconTextItem(R.id.setting_my_profile)
        profileItem.iconResId = R.drawable.icon_my_profile
        profileItem.titleResId = 2131952104
        generalSection.addItem(profileItem)
        val languageItem = IconTextItem(R.id.setting_language)
        languageItem.iconResId = R.drawable.icon_language
        languageItem.titleResId = 2131952236
        generalSection.addItem(languageItem)
        val reminderItem = IconTextItem(R.id.setting_reminder)
        reminderItem.iconResId = R.drawable.icon_health_reminder
        reminderItem.titleResId = 2131952237
        generalSection.addItem(reminderItem)
        val exportItem = IconTextItem(R.id.setting_export)
        exportItem.iconResId = R.drawable.icon_export
        exportItem.titleResId = 2131952233
        generalSection.addItem(exportItem)
        val advancedItem = IconTextItem(R.id.setting_advanced)
        advancedItem.iconResId = R.drawable.icon_advanced
        advancedItem.titleResId = 2131951656
        generalSection.addItem(advancedItem)
        settingsList.add(generalSection)

        // Same card styling as the general section. It holds three or four rows, depending on the
        // language check below.
        val aboutSection = SettingsSection()
        aboutSection.cornerRadius = resources.getDimensionPixelSize(R.dimen.dp_16)
        aboutSection.backgroundColor = R.color.bg_card_common
        aboutSection.dividerEnabled = true
        // The rate row is added only when LocaleUtils.matches returns false for
        // AppExtensionKt.lang. Otherwise the section starts with share.
        if (!LocaleUtils.matches(AppExtensionKt.lang)) {
            val rateItem = IconTextItem(R.id.setting_rate_us)
            rateItem.iconResId = R.drawable.icon_rate_us
            rateItem.titleResId = 2131952285
            aboutSection.addItem(rateItem)
        }
        val shareItem = IconTextItem(R.id.setting_share)
        shareItem.iconResId = R.drawable.icon_share
        shareItem.titleResId = 2131952240
        aboutSection.addItem(shareItem)
        val feedbackItem = IconTextItem(R.id.setting_feedback)
        feedbackItem.iconResId = R.drawable.icon_feedback
        feedbackItem.titleResId = 2131952235
        aboutSection.addItem(feedbackItem)
        val policyItem = IconTextItem(R.id.setting_privacy_policy)
        policyItem.iconResId = R.drawable.icon_privacy_policy
        policyItem.titleResId = 2131952153
        aboutSection.addItem(policyItem)
        settingsList.add(aboutSection)

        // Transparent section holding a single VersionItem. It gets a 5dp top margin but keeps
        // hasTopMargin at its default.
        val versionSection = SettingsSection()
        versionSection.marginTop = resources.getDimensionPixelSize(R.dimen.dp_5)
        versionSection.backgroundColor = R.color.transparent
        val versionItem = VersionItem()
        val context: Context = requireContext()
        val packageName = context.packageName
        // The version name comes from the installed package's info. A null info or versionName
        // ends up as the text "null" in the string below.
        val info: PackageInfo? = context.packageManager.getPackageInfo(packageName, 0)
        val versionName = info?.versionName
        val assetContext: Context = requireContext()
        var property: String
        // Reads one key from a properties file in the app's assets. A missing key, a missing file
        // or any exception during loading leaves the suffix empty, so the version row is still
        // built.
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
        // Example: versionName "1.2" with no property gives "Version 1.2 ", with a trailing space;
        // with property "b7" it gives "Version 1.2 b7".
        versionItem.versionText = "Version $versionName $property"
        versionItem.textColor = R.color.white_50
        versionSection.addItem(versionItem)
        settingsList.add(versionSection)

        // Container-wide values set from here on act only as fallbacks for sections and rows that
        // leave a value unset in the loop below.
        val settingsSectionView = binding.container
        // b holds the section list the inflation loop reads, and c holds the listener each group
        // view passes to its rows.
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
        // In right-to-left layouts the divider margins swap sides: 20dp left and 50dp right,
        // instead of 53dp left and 20dp right.
        settingsSectionView.setDividerMarginLeft(
            settingsSectionView.resources
                .getDimensionPixelSize(
                    if (BmiUtils.isRtl(requireContext())) R.dimen.dp_20 else R.dimen.dp_53
                )
        )
        settingsSectionView.setDividerMarginRight(
            settingsSectionView.resources
                .getDimensionPixelSize(
                    if (BmiUtils.isRtl(requireContext())) R.dimen.dp_50 else R.dimen.dp_20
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
        // Clearing first means a repeat call of populateSettings rebuilds the groups instead of
        // stacking duplicates.
        groupContainer.removeAllViews()
        val sections = groupContainer.b
        // An empty or null section list hides the whole container instead of showing an empty
        // area.
        if (sections != null && sections.size > 0) {
            // Read once and used only for the default 10dp top margin of sections that ask for a
            // margin but give no value.
            val density = groupContainer.a.resources.displayMetrics.density
            for (i in 0 until groupContainer.b.size) {
                val groupView = SettingsListView(groupContainer.a)
                val section = groupContainer.b[i]
                // Container-wide values only fill what the section left unset.
                if (groupContainer.d > 0 && section.headerTextSize == 0) {
                    section.headerTextSize = groupContainer.d
                }
                // Colors use -1 as the unset marker on the section and accept 0 or more from the
                // container. Sizes use 0 as unset and need a positive container value.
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
                if (groupContainer.j > 0 && section.subtitleSize == 0) {
                    section.subtitleSize = groupContainer.j
                }
                if (groupContainer.k >= 0 && section.subtitleColor == -1) {
                    section.subtitleColor = groupContainer.k
                }
                if (groupContainer.l != null && section.subtitleTypeface == null) {
                    section.subtitleTypeface = groupContainer.l
                }
                if (groupContainer.m > 0 && section.valueSize == 0) {
                    section.valueSize = groupContainer.m
                }
                if (groupContainer.n >= 0 && section.valueColor == -1) {
                    section.valueColor = groupContainer.n
                }
                // Unlike the other sizes, valueSecondarySize is unset when it equals -1, not 0.
                if (groupContainer.o > 0 && section.valueSecondarySize == -1) {
                    section.valueSecondarySize = groupContainer.o
                }
                if (groupContainer.p != null && section.valueTypeface == null) {
                    section.valueTypeface = groupContainer.p
                }
                if (groupContainer.q >= 0 && section.dividerColor == -1) {
                    section.dividerColor = groupContainer.q
                }
                if (groupContainer.u > 0 && section.minHeight == -1) {
                    section.minHeight = groupContainer.u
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
                // The section's final values are copied onto the group view before its children
                // are built, because the header, background and divider steps below read them from
                // the group view.
                val listener = groupContainer.c
                groupView.section = section
                groupView.items = section.items
                groupView.headerTextColor = section.headerTextColor
                groupView.headerTextSize = section.headerTextSize
                groupView.headerTypeface = section.headerTypeface
                groupView.showDividers = section.dividerEnabled
                groupView.backgroundResId = section.backgroundColor
                groupView.cornerRadius = section.cornerRadius
                groupView.dividerColor = section.dividerColor
                groupView.headerBottomPadding = section.paddingBottom
                groupView.itemPadding = section.itemPadding
                groupView.dividerMarginLeft = section.dividerMarginLeft
                groupView.dividerMarginRight = section.dividerMarginRight
                groupView.listener = listener
                // Clears the new group view so it contains only the header, when there is one, and
                // the rows and dividers added below.
                groupView.removeAllViews()
                // The header title is always null here, so this block never runs.
                if (!TextUtils.isEmpty(null)) {
                    LayoutInflater.from(groupView.context)
                        .inflate(R.layout.widget_group_header, groupView)
                    val header = groupView.findViewById<TextView>(R.id.tv_group_header)
                    if (BmiUtils.isRtl(groupView.context)) {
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
                // A zero background id leaves the group without a background resource. Both
                // current sections use nonzero color ids.
                if (groupView.backgroundResId > 0) {
                    groupView.setBackgroundResource(groupView.backgroundResId)
                }
                groupView.setRadius(groupView.cornerRadius)
                // Groups with no divider color from section or container fall back to
                // R.color.default_line_color before the color is resolved.
                if (groupView.dividerColor == -1) {
                    groupView.dividerColor = R.color.default_line_color
                }
                // The divider color is resolved once per group and shared by every divider view in
                // it.
                val color = groupView.resources.getColor(groupView.dividerColor)
                val rows = groupView.items
                // A section with no items adds an empty group view, which still gets its layout
                // params and top margin below.
                if (rows != null && rows.size > 0) {
                    for (i2 in 0 until groupView.items.size) {
                        val row = groupView.items[i2]
                        val rowSection = groupView.section
                        // Section values only fill what the row left unset.
                        if (rowSection.titleSize > 0 && row.textSize == 0) {
                            row.textSize = rowSection.titleSize
                        }
                        // At row level a color is inherited only when the section value is above
                        // zero, so a section color of 0 does not reach rows.
                        if (rowSection.titleColor > 0 && row.textColor == -1) {
                            row.textColor = rowSection.titleColor
                        }
                        if (rowSection.titleTypeface != null && row.textTypeface == null) {
                            row.textTypeface = rowSection.titleTypeface
                        }
                        if (rowSection.subtitleSize > 0 && row.subTitleTextSize == 0) {
                            row.subTitleTextSize = rowSection.subtitleSize
                        }
                        if (rowSection.subtitleColor > 0 && row.subTitleColor == -1) {
                            row.subTitleColor = rowSection.subtitleColor
                        }
                        if (rowSection.subtitleTypeface != null && row.subTitleTypeface == null) {
                            row.subTitleTypeface = rowSection.subtitleTypeface
                        }
                        if (rowSection.valueSize > 0 && row.trailingTextSize == 0) {
                            row.trailingTextSize = rowSection.valueSize
                        }
                        if (rowSection.valueSecondarySize > 0 && row.valueSecondarySize == -1) {
                            row.valueSecondarySize = rowSection.valueSecondarySize
                        }
                        if (rowSection.valueColor > 0 && row.trailingTextColor == -1) {
                            row.trailingTextColor = rowSection.valueColor
                        }
                        if (rowSection.valueTypeface != null && row.trailingTypeface == null) {
                            row.trailingTypeface = rowSection.valueTypeface
                        }
                        // Unlike the fill-only fields above, a positive section itemPadding and
                        // minHeight overwrite the row's own values every time.
                        if (rowSection.itemPadding > 0) {
                            row.paddingStart = rowSection.itemPadding
                        }
                        if (rowSection.minHeight > 0) {
                            row.minHeight = rowSection.minHeight
                        }
                        // Only sections with a factory take this path. The factory is cast to
                        // FaqItemClickListener and its target to MeSettingsFragment, so another
                        // factory type would throw a ClassCastException here.
                        val factory = rowSection.rowViewFactory
                        var rowView: RowViewBase?
                        if (factory != null) {
                            // The section's factory supplies the account row view; other rows use the group's default view.
                            val fragment = (factory as FaqItemClickListener).target as MeSettingsFragment
                            rowView = if (fragment.isAdded && row is AccountSyncItem) {
                                AccountSyncView(fragment.requireActivity())
                            } else {
                                null
                            }
                            if (rowView == null) {
                                rowView = groupView.createRow(row)
                            }
                        } else {
                            rowView = groupView.createRow(row)
                        }
                        // A row type that neither the factory nor createRow can build stops the
                        // whole build with an exception naming the row's class.
                        if (rowView == null) {
                            val message = "you forget to initialize the right RowView with " +
                                    row.javaClass.simpleName
                            throw IllegalArgumentException(message)
                        }
                        // The view id comes from the item's itemType. This is how
                        // findViewById(R.id.setting_account) in onEvent and updateAccountRow
                        // reaches the account row.
                        rowView.id = row.itemType
                        rowView.listener = groupView.listener
                        rowView.bind(row)
                        groupView.addView(rowView)
                        // Dividers are 0.5dp tall, converted without DisplayFlags.usePx, and match
                        // the parent's width minus the margins below.
                        val dividerHeight = DensityUtils.toPx(groupView.context, 0.5f, false)
                        val dividerParams = LinearLayout.LayoutParams(-1, dividerHeight)
                        // A non-negative margin is converted through DensityUtils.toPx. A negative
                        // margin falls back to the group's horizontalPadding on that side.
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
                        // Dividers go only between rows. For example, the general section's five
                        // rows get four dividers, and a one-row section gets none.
                        if (groupView.showDividers) {
                            if (i2 != groupView.items.size - 1) {
                                val divider = View(groupView.context)
                                divider.setBackgroundColor(color)
                                groupView.addView(divider, dividerParams)
                            }
                        }
                    }
                }
                // Each group matches the parent's width and wraps its content's height.
                val params = LinearLayout.LayoutParams(-1, -2)
                if (groupContainer.b[i].hasTopMargin) {
                    // A section asking for a top margin with marginTop 0 or less gets 10dp, for
                    // example 20px at density 2.0. A positive marginTop is converted instead.
                    // Without hasTopMargin the margin is 0.
                    if (groupContainer.b[i].marginTop <= 0) {
                        params.topMargin = (10.0f * density).toInt()
                    } else {
                        params.topMargin = DensityUtils.toPx(
                            groupContainer.a, groupContainer.b[i].marginTop.toFloat(), DisplayFlags.usePx
                        )
                    }
                } else {
                    params.topMargin = 0
                }
                groupContainer.addView(groupView, params)
            }
            // 0 is View.VISIBLE. The else branch uses 8, which is View.GONE.
            groupContainer.visibility = 0
        } else {
            groupContainer.visibility = 8
        }

        // After inflation, each direct child of the container that is a RoundedLinearLayout gets
        // 2dp of top and bottom padding. Other children keep their padding.
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.dp_2)
        val container: ViewGroup = binding.container
        var index = 0
        while (index < container.childCount) {
            // childCount bounds the loop, so a null child here would mean the container changed
            // during the loop.
            val childAt = container.getChildAt(index) ?: throw IndexOutOfBoundsException()
            index++
            if (childAt is RoundedLinearLayout) {
                childAt.setPadding(0, dimensionPixelSize, 0, dimensionPixelSize)
            }
        }
        BooleanLiveData().observe(this) { }
    }

    /**
     * Re-binds the given item to the view found by R.id.setting_account. When no such view exists,
     * for example because the account section was skipped, nothing happens.
     */
    fun updateAccountRow(row: AccountSyncItem) {
        val root = containerView
        val findViewById = root.findViewById<RowViewBase>(R.id.setting_account)
        findViewById?.bind(row)
    }

    /**
     * Toggle callbacks from rows are accepted and ignored.
     */
    override fun onToggled() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
