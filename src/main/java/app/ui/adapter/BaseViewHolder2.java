/*
 * Holder that caches child views by id, so findViewById runs once for each id in a holder.
 */
package app.ui.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BaseViewHolder2<T> extends RecyclerView.ViewHolder {
    public final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder2(View view) {
        super(view);
    }

    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong V type fails with ClassCastException at the caller.
        return (V) view;
    }
}
