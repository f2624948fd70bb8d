package faq

import android.view.View
import com.android.module.sound.BetterSoundsListFragment
import com.android.module.sound.SoundPlayerActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import model.SoundListItem

/** Row clicks by kind: 0 = a sound of the sound list opens the player. */
class FaqItemClickListener(val target: Any, val kind: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val fragment = target as BetterSoundsListFragment
                val sound = (adapter.getItem(position) as SoundListItem).sound ?: return
                SoundPlayerActivity.launch(fragment.requireActivity(), sound, "")
            }
        }
    }
}
