/*
 * Vertical rounded container for one settings list. It holds list-wide style values, the rows'
 * RowStyle items and a RowListener, and it chooses the view class for each row style.
 */
package settings.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.ArrayList;

public final class SettingsListView extends RoundedLinearLayout {

    public Context context;
    public SettingsSection section;
    public ArrayList<rows.RowStyle> items;
    public int rowHeight;
    public int rowSpacing;
    public int cornerRadius = 16;
    public int minWidth = -1;
    public int maxWidth = -1;
    public boolean showDividers;
    public int horizontalPadding;
    public int paddingStart;
    public int paddingEnd;
    public int textSizeDp;
    public Typeface defaultTypeface;
    public RowListener listener;
    public int selectedIndex = -1;
    public int headerTextColor = -1;
    public int headerTextSize;
    public Typeface headerTypeface;
    public int backgroundResId;
    public int dividerColor = -1;
    public int headerBottomPadding;
    public int itemPadding = -1;
    public int dividerMarginLeft = -1;
    public int dividerMarginRight = -1;
    /**
     * Horizontal padding is 20 dp converted to pixels, and the cast truncates the result, so a
     * density of 1.33 gives 26.6 and stores 26.
     */
    public SettingsListView(Context context) {
        super(context);
        this.context = context;

        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.color.setting_background_color);

        float density = context.getResources().getDisplayMetrics().density;
        this.horizontalPadding = (int) (20.0f * density);
        setRadius(15);
    }
    /**
     * Maps each RowStyle subclass to its view: IconTextItem to IconTextRow, ToggleItem to
     * ToggleRow, VersionItem to TextRow, and HeaderItem to AccountRowView. Any other type, or
     * null, yields null, so callers must check the result before adding a row.
     */
    public final rows.RowViewBase createRow(rows.RowStyle item) {
        if (item instanceof IconTextItem) {
            return new IconTextRow(context);
        } else if (item instanceof ToggleItem) {
            return new ToggleRow(context);
        } else if (item instanceof VersionItem) {
            return new TextRow(context);
        } else if (item instanceof HeaderItem) {
            return new AccountRowView(context);
        }


        return null;
    }
}
