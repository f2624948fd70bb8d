/*
 * Settings row with an icon, a title, a subtitle and a SwitchCompat, bound from a ToggleItem.
 * initViews inflates the layout and sets a default height and padding, and bind resets the row
 * before applying the item's style. A tap anywhere on the row calls RowListener.onToggled.
 */
package settings.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import heartrate.heartratemonitor.bloodpressure.R;

public final class ToggleRow extends rows.RowViewBase implements View.OnClickListener {

    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public SwitchCompat toggleSwitch;

    public ToggleRow(Context context) {
        super(context);
    }

    
    /**
     * Always returns the text "false", matching the switch that bind leaves unchecked.
     */
    @Override
    public String getContent()
    {
        ((ToggleItem) item).getClass();
        return String.valueOf(false);
    }

    /**
     * Uses the same layout choice as IconTextRow: the _rtl toggle layout loads only when the
     * manifest flag is absent and BmiUtils.isRtl holds. The lookups below need the inflated
     * layout.
     */
    @Override
    public final void initViews() {
        // With RTL support declared, the system mirrors the regular layout itself
        if ((context.getApplicationInfo().flags & 0x400000) == 0x400000) {
            LayoutInflater.from(this.context).inflate(R.layout.widget_toggle_row, this);
        } else if (app.bmi.util.BmiUtils.isRtl(context)) {
            LayoutInflater.from(this.context).inflate(R.layout.widget_toggle_row_rtl, this);
        } else {
            LayoutInflater.from(this.context).inflate(R.layout.widget_toggle_row, this);
        }

        setMinimumHeight(units.DensityUtils.toPx(getContext(), 64.0F, false));
        setPadding(units.DensityUtils.toPx(getContext(), 20.0F, false), 0, units.DensityUtils.toPx(getContext(), 20.0F, false), 0);
        setGravity(Gravity.CENTER_VERTICAL);

        icon = findViewById(R.id.icon);
        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.sub_title);
        toggleSwitch = findViewById(R.id.switch_btn);
    }

    /**
     * onToggled carries no state, and this method does not flip the switch; nothing happens when
     * no listener is set.
     */
    @Override
    public final void onClick(View view) {
        if (listener != null) {
            ((ToggleItem) item).getClass();
            listener.onToggled();
        }
        ((ToggleItem) this.item).getClass();
    }

    /**
     * Each bind hides the icon and subtitle, empties the title and unchecks the switch. Text size,
     * color and typeface apply only when they are positive, non-negative or non-null, as in
     * IconTextRow, and only a ToggleItem passes the cast.
     */
    @Override
    public final void bind(rows.RowStyle item) {
        ToggleItem toggleItem = (ToggleItem) item;
        this.item = toggleItem;
        reset();

        if (toggleItem.minHeight > 0) {
            setMinimumHeight(units.DensityUtils.toPx(getContext(), toggleItem.minHeight + 0 + 0, display.DisplayFlags.usePx));
        }

        if (toggleItem.paddingStart > 0) {
            setPadding(units.DensityUtils.toPx(getContext(), toggleItem.paddingStart, display.DisplayFlags.usePx), units.DensityUtils.toPx(getContext(), 0, display.DisplayFlags.usePx), units.DensityUtils.toPx(getContext(), toggleItem.paddingStart, display.DisplayFlags.usePx), units.DensityUtils.toPx(getContext(), 0, display.DisplayFlags.usePx));
        }


        icon.setVisibility(View.GONE);
        title.setText("");
        if (toggleItem.textSize > 0) {
            title.setTextSize(display.DisplayFlags.usePx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, toggleItem.textSize);
        }
        if (toggleItem.textColor >= 0) {
            title.setTextColor(getResources().getColor(toggleItem.textColor));
        }
        if (toggleItem.textTypeface != null) {
            title.setTypeface(toggleItem.textTypeface);
        }

        subtitle.setVisibility(View.GONE);
        toggleSwitch.setChecked(false);
        setOnClickListener(this);
    }
}
