package ui.picker

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import app.filter.AppSettings
import app.heartrate.animation.BaseDialog
import databinding.DialogCommonPickerBinding

/**
 * Picks an age (1..120) starting at [age]; confirming passes it to [onSelected]. The form with a
 * no-argument callback saves the age as the user's (AppSettings.age) before calling back.
 */
class AgePickerDialog(
    context: Context,
    private val age: Int,
    private val onSelected: (Int) -> Unit
) : BaseDialog(context) {

    constructor(context: Context, age: Int, onSaved: () -> Unit) : this(context, age, { picked: Int ->
        AppSettings.age = picked
        onSaved()
    })

    val binding: DialogCommonPickerBinding = DialogCommonPickerBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvTitle.visibility = android.view.View.GONE
        binding.picker.apply {
            minValue = MIN_AGE
            maxValue = MAX_AGE
            value = age.coerceIn(MIN_AGE, MAX_AGE)
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener {
            dismiss()
            onSelected(binding.picker.value)
        }
    }

    private companion object {
        const val MIN_AGE = 1
        const val MAX_AGE = 120
    }
}
