package rows;

import android.graphics.Typeface;

/**
 * The data and look of one settings row. Sizes and the minimum height of -1 and colors (color
 * resource ids) of -1 mean "keep the layout's value", as do null typefaces; itemType names the row
 * to the listener.
 */
public class RowStyle {
    public int itemType;
    public int minHeight = -1;
    public int paddingStart = -1;
    public int textSize = -1;
    public int textColor = -1;
    public Typeface textTypeface;
    public int subTitleTextSize = -1;
    public int subTitleColor = -1;
    public Typeface subTitleTypeface;
    public int trailingTextSize = -1;
    public int trailingTextColor = -1;
    public Typeface trailingTypeface;
    public int valueSecondarySize = -1;

    public RowStyle(int itemType) {
        this.itemType = itemType;
    }
}
