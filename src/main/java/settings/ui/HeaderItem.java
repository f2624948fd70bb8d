/*
 * Header row style, shown by SettingsListView as an AccountRowView; its constructor passes 0 to
 * RowStyle.
 */
package settings.ui;

public final class HeaderItem extends rows.RowStyle {
    protected HeaderItem() {
        super(0);
    }
}
