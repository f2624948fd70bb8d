/*
 * Shows FAQ items in the same layout the chat history screen uses. Items come from
 * AiChatViewModel.faqList after loadFaq is called with this activity. Each update gives the
 * adapter a new mutable copy of the list, and the shared layout's extra section is hidden here.
 */
package com.lib.aidoctor.ui

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.content.ContextCompat
import torvimex.chat.FaqItemAdapter
import app.prefs.EventLogger
import bottomsheet.BaseActivity
import com.lib.aidoctor.databinding.ActivityAiChatAttachedBinding
import faq.FaqItemClickListener
import heartrate.heartratemonitor.bloodpressure.R
import click.ViewClickEvent
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import torvimex.viewmodel.AiChatViewModel

class AiFaqActivity : BaseActivity() {

    companion object {
    }

    override fun setupStatusBar() {
        BmiUtils.setTransparentStatusBar(this)
        // With fitsSystemWindows off, the content can draw under the transparent status bar.
        binding.root.fitsSystemWindows = false
    }

    private val bindingProperty =
        viewBinding<ComponentActivity, ActivityAiChatAttachedBinding> { activity ->
            ActivityAiChatAttachedBinding.bind(ViewFinder.findRootView(activity))
        }
    val binding by bindingProperty
    private val viewModel: AiChatViewModel by viewModels()
    /**
     * The adapter starts with an empty list and gets its rows only through the faqList observer.
     */
    private val faqAdapter by lazy { FaqItemAdapter(mutableListOf()) }

    override fun getLayoutId() = R.layout.activity_ai_chat_attached

    override fun loadData() {
        viewModel.loadFaq(this)
    }

    override fun initView() {
        EventLogger.track(applicationContext, "faqlist_show", false)
        binding.tvTitle.text = getString(2131952234)
        binding.ivBack.setOnClickListener(ViewClickEvent(this, 1))
        binding.recyclerView.adapter = faqAdapter
        faqAdapter.clickListener = FaqItemClickListener(this, 1)
        // toMutableList builds a new list on every emission, so the adapter never holds the
        // observed list object.
        viewModel.faqList.observe(this) { list ->
            faqAdapter.submitList(list.toMutableList())
        }
        binding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_main))
        // The extra section of the shared layout is hidden on this screen.
        binding.layoutExtra.visibility = View.GONE
    }
}
