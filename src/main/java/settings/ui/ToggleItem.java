/*
 * Row style that ToggleRow binds; its protected constructor passes 0 to RowStyle.
 */
package settings.ui;

public final class ToggleItem extends rows.RowStyle
{
    protected ToggleItem()
    {
        super(0);
    }
}
