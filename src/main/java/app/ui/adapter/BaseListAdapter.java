/*
 * Base RecyclerView adapter that keeps its items in one list and can loop over them. With looping
 * on and more than one item, it reports a fixed count and maps each position back onto the list.
 * Subclasses fill rows in bindItem and are told through onItemCreated each time a holder is made.
 * All rows share one view type and one inflated layout.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    public final ArrayList items = new ArrayList<>();
    /**
     * Off by default, so the list shows each item once.
     */
    public boolean enableLoop;

    public final int getDataSize() {
        return items.size();
    }

    // In loop mode a large fixed count lets the list keep scrolling over the items
    @Override
    public final int getItemCount() {
        // For example, 3 items with looping on give 1000 rows. A single item, or looping off,
        // gives the real size, so an empty list gives 0 and nothing is bound.
        return (!enableLoop || getDataSize() <= 1) ? getDataSize() : 1000;
    }

    public abstract void onItemCreated();

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder2 baseViewHolder = (BaseViewHolder2) holder;
        int index = 0;
        int dataSize = getDataSize();
        if (dataSize != 0) {
            // Map looping positions back onto the stored items
            index = (position + dataSize) % dataSize;
        }
        // For example, with 3 items, position 7 gives (7 + 3) % 3 = 1.
        T obj = (T) items.get(index);
        getDataSize();
        bindItem(baseViewHolder, obj);
    }

    @Override
    public final int getItemViewType(int position) {
        int dataSize = getDataSize();
        if (dataSize != 0) {
            int index = (position + dataSize) % dataSize;
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        onItemCreated();
        View view = inflater.inflate(R.layout.item_guide_camera_permission, viewGroup, false);
        return new BaseViewHolder2<>(view);
    }

    public abstract void bindItem(BaseViewHolder2 baseViewHolder, T obj);
}
