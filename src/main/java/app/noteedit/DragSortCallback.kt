/*
 * Lets the user reorder note-editor items by long-press drag in any direction and reports every
 * move, drag start and drag end to a NoteItemCallback. ItemTouchHelper calls onSelectedChanged
 * when a drag begins, which enlarges the item and fades it slightly. It calls onMove for each hop
 * and clearView at the end, which restores the item. The swipe flags are 0, so swiping is off.
 */
package app.noteedit

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG
import androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_SWIPE
import androidx.recyclerview.widget.ItemTouchHelper.Callback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import logging.Log2

class DragSortCallback(private val callback: NoteItemCallback) : Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        // 四个方向拖动
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )
    }

    override fun onMove(recyclerView: RecyclerView, source: ViewHolder, target: ViewHolder): Boolean {
        // A drag over an item of a different view type is refused, and the two items never swap.
        if (source.itemViewType != target.itemViewType) return false
        val fromPos = source.adapterPosition
        val toPos = target.adapterPosition
        // Returning true tells ItemTouchHelper the move was accepted, so it treats the target
        // position as the dragged item's new slot.
        callback.onMove(fromPos, toPos)
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Undoes the alpha and scale set in onSelectedChanged; without this, a recycled item view
        // would keep the enlarged, faded look.
        callback.onDragEnd() // 拖动结束
        // 恢复原始状态
        viewHolder.itemView.alpha = 1.0f
        viewHolder.itemView.scaleX = 1.0f
        viewHolder.itemView.scaleY = 1.0f
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // 这里不需要实现侧边滑动功能
    }

    override fun isLongPressDragEnabled(): Boolean {
        // 启用长按拖动
        return true
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Only the start of a drag is handled here; the idle state passed on release is left to
        // clearView.
        if (actionState == ACTION_STATE_DRAG) {
            callback.onDragStart() // 拖动开始

            // 拖动开始时变大 + 半透明
            viewHolder?.let { holder ->
                holder.itemView.alpha = 0.9f
                holder.itemView.scaleX = 1.05f
                holder.itemView.scaleY = 1.05f
            }
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

        if (actionState == ACTION_STATE_SWIPE) {
            // 侧滑时根据位移计算透明度
            val alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.width
            viewHolder.itemView.alpha = alpha;
            viewHolder.itemView.translationX = dX;

            // 侧滑时变大
            viewHolder.itemView.scaleX = 1.5f;
            viewHolder.itemView.scaleY = 1.5f;

        } else {
            Log2.log(
                "actionState ${actionState}"
            )
            // 其他情况调用父类的处理逻辑
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}
