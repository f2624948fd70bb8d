/*
 * Row callbacks: a click passes the bound item's itemType, while a toggle passes nothing.
 */
package settings.ui;

public interface RowListener
{
    public void onItemClicked(int index);

    public void onToggled();
}
