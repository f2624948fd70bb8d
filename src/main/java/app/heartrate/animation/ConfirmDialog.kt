/*
 * Builds a two-button question dialog on BaseDialog. The view binding is inflated when the dialog
 * is constructed. onCreate attaches it, fills the texts from the given resource ids and binds both
 * buttons through ClickBinder. Each button dismisses the dialog before running its callback; the
 * cancel path goes through the static onCancelClicked.
 */
package app.heartrate.animation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import click.ClickBinder
import databinding.DialogConfirmBinding

/**
 * A question with two buttons: [positiveText] runs [onConfirm], [negativeText] runs [onCancel];
 * either closes the dialog. A null [titleText] hides the title.
 */
open class ConfirmDialog(
    context: Context,
    private val titleText: CharSequence? = null,
    private val messageRes: Int,
    private val positiveText: Int,
    private val negativeText: Int,
    val onCancel: (() -> Unit)? = null,
    val onConfirm: (() -> Unit)? = null
) : BaseDialog(context) {

    /**
     * Inflated in the constructor, so these views exist before show(); onCreate only puts them in
     * the window.
     */
    val confirmDialogBinding: DialogConfirmBinding = DialogConfirmBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(confirmDialogBinding.root)
        // Runs after setContentView: the window spans the full screen width and is only as tall as
        // its content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        confirmDialogBinding.apply {
            tvTitle.visibility = if (titleText == null) View.GONE else View.VISIBLE
            tvTitle.text = titleText
            tvMessage.setText(messageRes)
            tvNo.setText(negativeText)
            tvYes.setText(positiveText)
            ClickBinder.bind(tvNo) { onCancelClicked(this@ConfirmDialog) }
            ClickBinder.bind(tvYes) { dismiss(); onConfirm?.invoke() }
        }
    }

    companion object {
        @JvmStatic
        fun onCancelClicked(dialog: ConfirmDialog) {
            dialog.dismiss()
            dialog.onCancel?.invoke()
        }
    }
}
