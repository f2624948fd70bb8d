package ui.picker

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import app.heartrate.animation.BaseDialog
import databinding.DialogCommonPickerBinding

/** Picks one of [items] under [title], starting at [selected]; confirming passes the index to [onSelected]. */
class CommonPickerDialog(
    context: Context,
    private val selected: Int,
    private val title: String,
    private val items: List<String>,
    private val onSelected: (Int) -> Unit
) : BaseDialog(context) {

    val binding: DialogCommonPickerBinding = DialogCommonPickerBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvTitle.text = title
        binding.picker.apply {
            minValue = 0
            maxValue = items.size - 1
            displayedValues = items.toTypedArray()
            value = selected.coerceIn(0, items.size - 1)
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener {
            dismiss()
            onSelected(binding.picker.value)
        }
    }
}
