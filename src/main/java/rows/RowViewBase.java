package rows;

import android.content.Context;
import android.widget.LinearLayout;

import settings.ui.RowListener;

/**
 * A settings row: a horizontal layout that builds its views once (initViews, from the constructor)
 * and shows one RowStyle at a time (bind); clicks go to the listener.
 */
public abstract class RowViewBase extends LinearLayout {
    public Context context;
    public RowStyle item;
    public RowListener listener;

    public RowViewBase(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        initViews();
    }

    public abstract void initViews();

    public abstract void bind(RowStyle item);

    /** The row's value as text (rows without one give an empty string). */
    public String getContent() {
        return "";
    }

    /** Drops what the previous bind left: its click handling. */
    public void reset() {
        setOnClickListener(null);
    }
}
