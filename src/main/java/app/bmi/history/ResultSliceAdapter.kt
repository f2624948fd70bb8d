/*
 * Shows BMI result categories as rows, each with a name and an icon tinted with the category's
 * colour, using the item_bmi_slice layout and SliceInfo data.
 */
package app.bmi.history

import adapter.AdapterHolder
import android.widget.ImageView
import app.filter.SliceInfo
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.graphics.drawable.DrawableCompat
import heartrate.heartratemonitor.bloodpressure.R

class ResultSliceAdapter(data: ArrayList<SliceInfo>) : AdapterHolder(R.layout.item_bmi_slice, data) {
    override fun convert(holder: BaseViewHolder, data: Any) {
        val item = data as SliceInfo
        holder.setText(R.id.tvResultType, item.name)
        val imageView = holder.getView<ImageView>(R.id.ivResultType)
        // The tint is applied only when the layout contains the icon view. mutate() keeps the
        // colour out of shared drawable state.
        if (imageView != null) {
            DrawableCompat.setTint(imageView.drawable.mutate(), item.color)
        }
    }
}
