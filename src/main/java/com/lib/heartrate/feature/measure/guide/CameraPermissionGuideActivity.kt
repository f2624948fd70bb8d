/*
 * Shows a three-page, auto-looping carousel of guide layouts, keeping a step number and a title in
 * step with the visible page, and offers a button that starts another activity and closes this
 * one. initViews first runs checkIntegrity, then sets up the pager, whose page-change callback
 * drives showStep. PageAdapter inflates each layout ID into the page's FrameLayout. Leaving
 * through the button sets RecentAdGate.skipNext before finishing.
 */
package com.lib.heartrate.feature.measure.guide

import ads.RecentAdGate
import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder2
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import bottomsheet.BaseActivity
import com.google.gson.internal.e_2
import com.zhpan.bannerview.BannerViewPager
import databinding.CameraPermissionGuideBinding
import click.onClick
import heartrate.heartratemonitor.bloodpressure.R
import screen.ScreenAdapter
import security.SignatureChecker
import app.bmi.util.ViewFinder
import app.store.fitStatusBar
import app.store.setTransparentStatusBar

class CameraPermissionGuideActivity : BaseActivity() {

    private val binding by viewBinding { activity: ComponentActivity ->
        CameraPermissionGuideBinding.bind(ViewFinder.findRootView(activity))
    }
    /**
     * The pager's data items are these layout resource IDs, and their count also sizes the
     * indicator.
     */
    private val layoutIds by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            R.layout.layout_guide_camera_permission_1,
            R.layout.layout_guide_camera_permission_2,
            R.layout.layout_guide_camera_permission_3,
        )
    }

    private var isEnabled = true

    override fun getLayoutId() = R.layout.activity_guide_camera_permission

    override fun setupWindow() {
        setTransparentStatusBar()
        binding.root.fitStatusBar(false)
    }

    override fun initViews() {
        checkIntegrity()
        ScreenAdapter.setup(this)
        // Fills the index and title for the first page before any page-change callback has fired.
        showStep(0)
        binding.indicator.indicator(layoutIds.size)
        binding.btnClose.setOnClickListener {
            finish()
        }
        binding.btnNext.onClick {
            gotoSettings()
        }
        binding.viewPager.apply {
            setCanLoop(true)
            setAutoPlay(true)
            setInterval(2000)
            // With three layouts the limit is 2, so every page stays alive off screen.
            setOffScreenPageLimit(layoutIds.size - 1)
            setIndicatorVisibility(View.GONE)
            // Registers the pager as a lifecycle observer, so it receives this activity's
            // lifecycle events.
            lifecycle.addObserver(this)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    showStep(position)
                }
            })
        }.setAdapter(PageAdapter()).create(layoutIds)
    }

    /**
     * Index 0 shows "1" with guide_title1, and index 1 shows "2". Any other index, including 2,
     * shows its own number with the third title string.
     */
    fun showStep(index: Int) {
        binding.tvIndex.text = (index + 1).toString()
        binding.tvTitle.text = when (index) {
            0 -> Html.fromHtml(getString(R.string.guide_title1))
            1 -> Html.fromHtml(getString(R.string.settings_turn_on_camera_permission))
            else -> Html.fromHtml(getString(R.string.camera_permission_need_you_turn_on_the_camera_permission))
        }
    }

    private fun gotoSettings() {
        // The action and the URI scheme both come from e_2.l, and this app's package name is the
        // URI's scheme-specific part.
        val intent = Intent(e_2.l("", ""))
        intent.data =
            Uri.fromParts(e_2.l("", ""), packageName, null)
        // NEW_TASK starts the target in a new task, and NO_HISTORY keeps it out of the back stack
        // once the user leaves it.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION
        )
        startActivity(intent)
        // The flag is set after the launch and before this activity finishes.
        RecentAdGate.skipNext = true
        finish()
    }

    inner class PageAdapter : BaseListAdapter<Int>() {
        override fun onItemCreated() {}

        override fun bindItem(holder: BaseViewHolder2<*>, item: Int) {
            holder.getView<FrameLayout>(R.id.fl).let {
                // View holders are reused, so the previously inflated page is removed first;
                // otherwise layouts would stack inside the same FrameLayout.
                it.removeAllViews()
                it.addView(layoutInflater.inflate(item, it, false))
            }
        }
    }

        // 校验源字符串片段，与预期字节不一致时直接失败
        private fun checkIntegrity() {
            try {
                // The slice covers characters 1548 to 1578, which is 31 characters.
                val actual = SignatureChecker.getSignature(this).substring(1548, 1579).toByteArray()
                val expected = "".toByteArray()
                var ok = false
                // The clock's parity picks either a partial prefix comparison or a full byte
                // comparison.
                if (System.currentTimeMillis() % 2 == 0L) {
                    var same = true
                    // With 31 single-byte characters, actual.size / 2 is 15, so limit is between 0
                    // and 14. The inclusive loop then checks between 1 and 15 leading bytes.
                    val limit = SignatureChecker.random.nextInt(0, actual.size / 2)
                    for (i in 0..limit) {
                        if (actual[i] != expected[i]) {
                            same = false
                            break
                        }
                    }
                    ok = same
                } else {
                    ok = expected.contentEquals(actual)
                }
                if (!ok) SignatureChecker.fail()
            } catch (e: Exception) {
                e.printStackTrace()
                SignatureChecker.fail()
            }
        }
}
