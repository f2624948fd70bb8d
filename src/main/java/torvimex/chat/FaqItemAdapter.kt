/*
 * Binds each FAQ title into one fixed layout, applies the theme text colour to the content, and
 * replaces the card background with cardColor unless cardColor is TRANSPARENT.
 */
package torvimex.chat

import android.graphics.Color
import androidx.cardview.widget.CardView
import app.chat.model.FaqItem
import bottomsheet.BaseSingleItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R

class FaqItemAdapter(data: MutableList<FaqItem>) :
    BaseSingleItemAdapter<FaqItem>(R.layout.layout_ai_faq_item, data) {

    /**
     * TRANSPARENT works as "keep the layout's card colour", so a fully transparent card can't be
     * set through this field.
     */
    var cardColor :Int = Color.TRANSPARENT

    override fun convert(holder: BaseViewHolder, item: FaqItem) {
        holder.setText(R.id.tv_title, item.title(context))
        applyThemeTextColor(holder, R.id.ll_faq_content)
        if (cardColor != Color.TRANSPARENT) {
            holder.getViewOrNull<CardView>(R.id.ll_card_faq_item)?.setCardBackgroundColor(cardColor)
        }
    }
}
