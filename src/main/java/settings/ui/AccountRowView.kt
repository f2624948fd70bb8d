/*
 * Settings header row with a title, a subtitle and a right-side text view, all inflated from a
 * layout. initViews inflates the layout and caches the three views. bind casts the row to
 * HeaderItem, applies optional padding, sizes, colours and typefaces, hides the right view and
 * makes this row its own click listener. onClick forwards the item's itemType to the listener.
 */
package settings.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import display.DisplayFlags
import heartrate.heartratemonitor.bloodpressure.R
import rows.RowStyle
import rows.RowViewBase
import units.DensityUtils

class AccountRowView(context: Context) : RowViewBase(context), View.OnClickListener {
    override fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.widget_account_row, this)
        // Sets a default padding of 20 on every side, which a later bind may replace.
        setPadding(
            DensityUtils.toPx(context, 20f, false),
            DensityUtils.toPx(context, 20f, false),
            DensityUtils.toPx(context, 20f, false),
            DensityUtils.toPx(context, 20f, false)
        )
        this.gravity = Gravity.CENTER_VERTICAL
        this.titleView = findViewById(R.id.title)
        this.subTitleView = findViewById(R.id.sub_title)
        this.rightView = findViewById(R.id.tv_right)
    }

    @JvmField
    var titleView: TextView? = null
    @JvmField
    var subTitleView: TextView? = null
    @JvmField
    var rightView: TextView? = null

    override fun bind(row: RowStyle?) {
        // A null row or a row that is not a HeaderItem makes this cast throw.
        val header = row as HeaderItem
        this.item = header

        reset()

        // Only a positive paddingStart replaces the padding. It is applied to start and end and
        // sets top and bottom to zero.
        if (header.paddingStart > 0) {
            val padding = DensityUtils.toPx(context, header.paddingStart.toFloat(), DisplayFlags.usePx)
            setPadding(padding, 0, padding, 0)
        }

        // title
        this.titleView?.text = null
        // DisplayFlags.usePx picks pixels over scaled pixels. A size of zero or less leaves the
        // current size as it is.
        if (header.textSize > 0) {
            titleView?.setTextSize(
                if (DisplayFlags.usePx) TypedValue.COMPLEX_UNIT_PX else TypedValue.COMPLEX_UNIT_SP, header.textSize.toFloat(
                )
            )
        }
        // textColor is used as a colour resource id, and a negative value keeps the current
        // colour.
        if (header.textColor >= 0) {
            titleView?.setTextColor(resources.getColor(
                header.textColor
            ))
        }
        if (header.textTypeface != null) {
            titleView?.typeface = header.textTypeface
        }

        // sub title
        this.subTitleView?.text = null
        // The subtitle follows the same size, colour and typeface rules as the title.
        if (header.subTitleTextSize > 0) {
            subTitleView?.setTextSize(
                if (DisplayFlags.usePx) TypedValue.COMPLEX_UNIT_PX else TypedValue.COMPLEX_UNIT_SP, header.subTitleTextSize.toFloat(
                )
            )
        }
        if (header.subTitleColor >= 0) {
            subTitleView?.setTextColor(resources.getColor(
                header.subTitleColor
            ))
        }
        if (header.subTitleTypeface != null) {
            subTitleView?.typeface = header.subTitleTypeface
        }

        // right icon and text
        this.rightView?.visibility = View.GONE

        setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (listener != null) {
            // Sends only the header's itemType, and only when a listener is set.
            listener!!.onItemClicked((item as HeaderItem).itemType)
        }
        // throws if the row is not a header item
        item as HeaderItem
    }
}
