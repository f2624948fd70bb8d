/*
 * Settings row view with an optional icon, a title taken from a string resource, a subtitle and a
 * trailing text view, all filled from an IconTextItem. initViews inflates a mirrored or regular
 * layout and sets a default height and padding. bind then resets the row, lays the item's style
 * values that are set over those defaults, and installs the view as its own click listener. A tap
 * reports the item's itemType to the RowListener.
 */
package settings.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import heartrate.heartratemonitor.bloodpressure.R;

public final class IconTextRow extends rows.RowViewBase implements View.OnClickListener {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView trailing;

    public IconTextRow(Context context) {
        super(context);
    }


    /**
     * Without the manifest flag, BmiUtils.isRtl selects the hand-mirrored _rtl layout. Every
     * branch inflates into this view, and the findViewById calls below depend on that inflation.
     * The defaults are 64 for minimum height and 20 for left and right padding, both converted by
     * DensityUtils.toPx; bind may replace them.
     */
    @Override
    public final void initViews() {
        // With RTL support declared, the system mirrors the regular layout itself
        if ((context.getApplicationInfo().flags & 0x400000) == 0x400000) {
            LayoutInflater.from(context).inflate(R.layout.widget_general_row, this);
        } else if (app.bmi.util.BmiUtils.isRtl(this.context)) {
            LayoutInflater.from(context).inflate(R.layout.widget_general_row_rtl, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.widget_general_row, this);
        }

        setMinimumHeight(units.DensityUtils.toPx(getContext(), 64.0F, false));
        setPadding(units.DensityUtils.toPx(getContext(), 20.0F, false), 0, units.DensityUtils.toPx(getContext(), 20.0F, false), 0);
        setGravity(Gravity.CENTER_VERTICAL);

        icon = findViewById(R.id.icon);
        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.sub_title);
        trailing = findViewById(R.id.tv_right);
    }

    /**
     * Sends the bound item's itemType, and ignores the click when no listener is set. bind must
     * have run first, because item is cast to IconTextItem.
     */
    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onItemClicked(((IconTextItem) item).itemType);
        }
        ((IconTextItem) this.item).getClass();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Any style other than IconTextItem fails the cast with ClassCastException. reset() runs
     * before the item's values are applied, so each guarded value below that is unset keeps what
     * reset and initViews left.
     */
    @Override
    public final void bind(rows.RowStyle item) {
        IconTextItem titleItem = (IconTextItem) item;
        this.item = titleItem;
        reset();

        // minHeight and paddingStart apply only when positive; paddingStart sets both the left and
        // right padding, and top and bottom become 0.
        if (titleItem.minHeight > 0) {
            setMinimumHeight(units.DensityUtils.toPx(getContext(), titleItem.minHeight + 0 + 0, display.DisplayFlags.usePx));
        }

        if (titleItem.paddingStart > 0) {
            setPadding(units.DensityUtils.toPx(getContext(), titleItem.paddingStart, display.DisplayFlags.usePx), units.DensityUtils.toPx(getContext(), 0, display.DisplayFlags.usePx), units.DensityUtils.toPx(getContext(), titleItem.paddingStart, display.DisplayFlags.usePx), units.DensityUtils.toPx(getContext(), 0, display.DisplayFlags.usePx));
        }

        // A resource id of 0 or less hides the icon rather than showing an empty image.
        if (titleItem.iconResId > 0) {
            icon.setImageResource(titleItem.iconResId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }


        // Clearing the text keeps a row that is rebound to an item without a title from showing
        // the old title.
        if (titleItem.titleResId > 0) {
            title.setText(titleItem.titleResId);
        } else {
            title.setText(null);
        }
        if (titleItem.textSize > 0) {
            title.setTextSize(display.DisplayFlags.usePx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, titleItem.textSize);
        }
        // textColor is a color resource id; a negative value such as -1 keeps the current color.
        if (titleItem.textColor >= 0) {
            title.setTextColor(getResources().getColor(titleItem.textColor));
        }
        if (titleItem.textTypeface != null) {
            title.setTypeface(titleItem.textTypeface);
        }
        // The subtitle is always hidden, and because the text tested below is null, the trailing
        // view is hidden as well.
        subtitle.setVisibility(View.GONE);

        if (TextUtils.isEmpty(null)) {
            trailing.setVisibility(View.GONE);
        } else {
            trailing.setVisibility(View.VISIBLE);
            trailing.setText(null);
            if (titleItem.trailingTextSize > 0) {
                trailing.setTextSize(display.DisplayFlags.usePx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, titleItem.trailingTextSize);
            }
            if (titleItem.trailingTextColor >= 0) {
                trailing.setTextColor(getResources().getColor(titleItem.trailingTextColor));
            }
            if (titleItem.trailingTypeface != null) {
                trailing.setTypeface(titleItem.trailingTypeface);
            }

        }
        setOnClickListener(this);
    }
}
