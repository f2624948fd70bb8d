/*
 * Row style that IconTextRow binds; a resource id of 0 or less means none.
 */
package settings.ui;

public final class IconTextItem extends rows.RowStyle {
    public int iconResId;
    public int titleResId;

    public IconTextItem(int itemType) {
        super(itemType);
    }

}
