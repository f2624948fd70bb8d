/*
 * Plain holder for one section's style values, such as sizes, typefaces, colors, divider settings
 * and margins, along with its rows and an optional header. Most of the size and color fields start
 * at -1 or 0, and id is fixed at 16.
 */
package settings.ui;

import android.graphics.Typeface;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.ArrayList;

public final class SettingsSection {
    public int titleSize = -1;
    public Typeface titleTypeface = null;
    public int titleColor = 0;
    public int subtitleSize = -1;
    public Typeface subtitleTypeface = null;
    public int subtitleColor = 0;
    public int valueSize = -1;
    public Typeface valueTypeface = null;
    public int valueColor = 0;
    public int iconSize = -1;
    public int iconColor = -1;
    public Typeface iconTypeface = null;
    public int backgroundColor = R.color.setting_background_color;
    public boolean dividerEnabled = false;
    public int dividerColor = -1;
    public boolean clickable = true;
    public int itemType;
    public final int id = 16;
    public int gravity = 0;
    public int sortOrder = -1;
    public int marginTop;
    public int maxLines = -1;
    public int minHeight = -1;
    public int paddingBottom = -1;
    public ArrayList<rows.RowStyle> items;
    public SectionMarker header;
    public boolean hasTopMargin = true;
    public Object rowViewFactory;
    public int cornerRadius;
    public int headerTextSize;
    public int headerTextColor = -1;
    public Typeface headerTypeface;
    public int valueSecondarySize = -1;
    public int itemPadding = -1;
    public int dividerMarginLeft = -1;
    public int dividerMarginRight = -1;


    /**
     * Creates the list on first use, so items stays null in a section that never receives a row.
     * Items are appended in call order, and nothing checks for duplicates or null.
     */
    public final void addItem(rows.RowStyle item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }


    /**
     * Empty marker type used for the header field.
     */
    public interface SectionMarker {
    }
}
