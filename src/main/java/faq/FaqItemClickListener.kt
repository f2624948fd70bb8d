/*
 * Sends a row click to one of two screens based on the constructor's kind, and casts the held
 * target to the host that kind expects; any other kind does nothing.
 */
package faq

import android.content.Intent
import android.view.View
import app.chat.model.ChatSourceType
import app.chat.model.FaqItem
import com.android.module.sound.BetterSoundsListFragment
import com.android.module.sound.SoundPlayerActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lib.aidoctor.ui.AiFaqActivity
import model.SoundListItem

/**
 * Row clicks by kind: 0 = a sound of the sound list opens the player; 1 = a question on the FAQ
 * screen opens a new chat that asks it.
 */
class FaqItemClickListener(val target: Any, val kind: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val fragment = target as BetterSoundsListFragment
                // A sound row that has no sound ends the click without opening the player.
                val sound = (adapter.getItem(position) as SoundListItem).sound ?: return
                SoundPlayerActivity.launch(fragment.requireActivity(), sound, "")
            }
            1 -> {
                val activity = target as AiFaqActivity
                val item = adapter.getItem(position) as FaqItem
                // The chat starts through an implicit action limited to this app's own package;
                // the current time is the new chat's id and the item's key is the question to ask.
                activity.startActivity(
                    Intent("com.ai.doctor.chat").apply {
                        setPackage(activity.packageName)
                        putExtra("from", ChatSourceType.TYPE_FAQ)
                        putExtra("data", System.currentTimeMillis().toString())
                        putExtra("subData", item.key)
                    }
                )
            }
        }
    }
}
