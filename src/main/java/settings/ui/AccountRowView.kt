package settings.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.util.DensityUtils
import app.util.DisplayFlags
import heartrate.heartratemonitor.bloodpressure.R
import settings.row.RowStyle
import settings.row.RowViewBase

class AccountRowView(context: Context) : RowViewBase(context), View.OnClickListener {
    override fun initViews() {
        LayoutInflater.from(rowContext).inflate(R.layout.widget_account_row, this)
        setPadding(
            DensityUtils.dpToPx(context, 20f, false),
            DensityUtils.dpToPx(context, 20f, false),
            DensityUtils.dpToPx(context, 20f, false),
            DensityUtils.dpToPx(context, 20f, false)
        )
        this.gravity = Gravity.CENTER_VERTICAL
        this.titleView = findViewById(com.iab.omid.library.inmobi.R.id.title)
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
        // Any other row type, or null, fails this cast with ClassCastException before anything is
        // bound.
        val header = row as HeaderItem
        this.row = header

        refresh()

        // Zero or less keeps the 20 dp padding set in initViews. A positive value replaces both
        // sides and also sets the top and bottom padding to 0.
        if (header.paddingDp > 0) {
            val padding = DensityUtils.dpToPx(context, header.paddingDp.toFloat(), DisplayFlags.usePx)
            setPadding(padding, 0, padding, 0)
        }

        // title
        this.titleView?.text = null
        // The size is in px when DisplayFlags.usePx is set, otherwise in sp. Zero or less leaves
        // the current size.
        if (header.titleTextSize > 0) {
            titleView?.setTextSize(
                if (DisplayFlags.usePx) TypedValue.COMPLEX_UNIT_PX else TypedValue.COMPLEX_UNIT_SP, header.titleTextSize.toFloat(
                )
            )
        }
        // The color is a resource id resolved through resources. A negative value leaves the
        // current color.
        if (header.titleColor >= 0) {
            titleView?.setTextColor(resources.getColor(
                header.titleColor
            ))
        }
        if (header.titleTypeface != null) {
            titleView?.typeface = header.titleTypeface
        }

        // sub title
        this.subTitleView?.text = null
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
        // With no listener the click is not forwarded, but the cast below still runs.
        if (listener != null) {
            listener!!.onItemClicked((row as HeaderItem).id)
        }
        // throws if the row is not a header item
        row as HeaderItem
    }
}
