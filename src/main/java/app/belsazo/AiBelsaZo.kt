/*
 * Shows a dialog listing FAQ items from the activity's AiChatViewModel, hands a tapped item to
 * onFaqSelected and then closes. show() starts a FAQ load only while the list is empty, and the
 * loaded items reach the adapter through the faqItems observer set up in onCreate. Besides the
 * frame and the close button, two gestures dismiss it: a drag that ends with the list idle and
 * unmoved while the first visible item is 0, and a mostly vertical downward swipe of more than 350
 * pixels on clContent.
 */
package app.belsazo

import torvimex.chat.FaqItemAdapter
import app.chat.model.FaqItem
import torvimex.viewmodel.AiChatViewModel
import torvimex.viewmodel.LoadFaqCoroutine
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.TextResourceIds
import app.heartrate.animation.BaseDialog
import click.ClickBinder
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.databinding.DialogAiFaqBinding
import kotlin.math.abs
import kotlinx.coroutines.launch

class AiBelsaZo(
    private val activity: AppCompatActivity,
    private val onFaqSelected: ((FaqItem) -> Unit)?,
) : BaseDialog(activity) {
    private val binding by lazy { DialogAiFaqBinding.inflate(layoutInflater) }
    /**
     * Resolved through the activity, so the dialog shares the activity's ViewModel instance and
     * its FAQ data outlives a dismiss and reshow.
     */
    private val viewModel: AiChatViewModel by activity.viewModels()
    private val adapter by lazy { FaqItemAdapter(ArrayList()) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TextResourceIds.maxSide))
        binding.rvContent.adapter = adapter
        adapter.cardColor = ContextCompat.getColor(activity, R.color.color_ai_faq_dialog_item_bg)
        // Observed with the activity as lifecycle owner, so updates keep arriving while the dialog
        // is hidden.
        viewModel.faqItems.observe(activity) {
            adapter.submitList(it)
        }
        adapter.setOnItemClickListener { _, _, pos ->
            adapter.data.getOrNull(pos)?.let { item ->
                onFaqSelected?.invoke(item)
                dismiss()
            }
        }
        
        // Click frame to close
        ClickBinder.bindClick(binding.viewFrame) {
            dismiss()
        }
        
        // Click X button to close
        ClickBinder.bindClick(binding.ivClose) {
            dismiss()
        }
        
        // Swipe down to close
        var offsetX = 0f
        var offsetY = 0f
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Set by onScrolled and cleared when a drag starts, so at idle it tells whether the
            // last gesture actually moved the list.
            var isUserScrolling = false
            // Position recorded at the previous idle state; it starts at 0, so a pull at the top
            // can close the dialog on first use.
            var firstVisibleItem = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isUserScrolling = true
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Example: with the list at the top, a downward drag gives DRAGGING, no
                        // onScrolled, then IDLE, so both checks pass and the dialog closes.
                        if(!isUserScrolling && firstVisibleItem == 0){
                            dismiss()
                        }
                        // The cast requires the RecyclerView to use a LinearLayoutManager.
                        val llm = (recyclerView.layoutManager as LinearLayoutManager)
                        firstVisibleItem = llm.findFirstVisibleItemPosition()
                        isUserScrolling = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isUserScrolling = false
                    }
                }
            }
        })
        binding.clContent.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->{
                        // offsetX holds the vertical coordinate and offsetY the horizontal one.
                        offsetX = event.y
                        offsetY = event.x
                    }
                    MotionEvent.ACTION_UP -> {
                        val offsetX = event.y - offsetX
                        val offsetY = event.x - offsetY
                        // Example: down at y=100 and up at y=500 with 50 px sideways gives 400
                        // against 50, so vertical wins and 400 > 350 dismisses; an upward swipe is
                        // negative and never dismisses.
                        if((abs(offsetX) > abs(offsetY))){
                            if(offsetX > 350){
                                dismiss()
                            }
                        }
                    }
                }
                // Consuming ACTION_DOWN is what lets this listener receive the later ACTION_UP.
                return true
            }

        })
    }

    override fun show() {
        // Loads only when empty, so reopening after items arrived reuses them instead of fetching
        // again.
        if(adapter.itemCount < 1){
            viewModel.viewModelScope.launch(block = LoadFaqCoroutine(activity, viewModel))
        }
        super.show()
        // Puts the list back at the top each time the dialog opens.
        binding.rvContent.scrollToPosition(0)
    }
}
