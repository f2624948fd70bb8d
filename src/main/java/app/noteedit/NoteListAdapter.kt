/*
 * Shows each saved note as its localized text for the adapter's note type, and attaches a delete
 * click listener to every row's delete icon.
 */
package app.noteedit

import adapter.AdapterHolder
import androidx.appcompat.widget.AppCompatImageView
import app.filter.AnalyticsEvents
import app.filter.TextResourceIds
import app.util.AppUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R
import listener.ItemClickListener
import java.util.ArrayList

/**
 * Adapter for displaying and managing note list items.
 */
class NoteListAdapter(
    val settings: AnalyticsEvents,
    val notes: ArrayList<String>
) : AdapterHolder(R.layout.item_note_edit, notes) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val note = item as String
        val context = this.context

        // The row shows the text findLocalizedString returns for the stored note, using the
        // resource ids chosen by settings.
        holder.setText(
            R.id.ac_tv_note,
            AppUtils.findLocalizedString(context, note, TextResourceIds.getIdsFor(settings))
        )

        holder.getView<AppCompatImageView>(R.id.ac_iv_delete)
            .setOnClickListener(ItemClickListener(this, holder, 1))
    }
}
