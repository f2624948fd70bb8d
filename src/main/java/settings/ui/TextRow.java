/*
 * Settings row that shows a VersionItem's versionText in one TextView and reports taps to the
 * RowListener with the item's itemType.
 */
package settings.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import heartrate.heartratemonitor.bloodpressure.R;

public final class TextRow extends rows.RowViewBase implements View.OnClickListener {
    public TextView textView;

    public TextRow(Context context) {
        super(context);
    }

    @Override
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.widget_text_row, this);
        textView = findViewById(R.id.text);
    }

    /**
     * Unlike IconTextRow and ToggleRow, this bind calls neither reset() nor any height or padding
     * setter. A style value skipped because it is unset (size 0 or less, negative color, null
     * typeface) therefore keeps whatever the view had before. Only a VersionItem passes the cast.
     */
    @Override
    public final void bind(rows.RowStyle item) {
        VersionItem versionItem = (VersionItem) item;
        this.item = versionItem;

        textView.setText(versionItem.versionText);

        if (versionItem.textSize > 0) {
            textView.setTextSize(display.DisplayFlags.usePx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, versionItem.textSize);
        }
        if (versionItem.textColor >= 0) {
            textView.setTextColor(getResources().getColor(versionItem.textColor));
        }
        if (versionItem.textTypeface != null) {
            textView.setTypeface(versionItem.textTypeface);
        }
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onItemClicked(((VersionItem) item).itemType);
        }
        ((VersionItem) this.item).getClass();
    }
}
