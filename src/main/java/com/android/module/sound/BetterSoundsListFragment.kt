/*
 * Shows a two-column grid of sounds grouped under two headed sections, meditation and nature. The
 * binding is created lazily from the fragment's view. initRecyclerView sets the grid layout on the
 * binding's root. initData builds the item list and hands it to a SoundsAdapter once the lifecycle
 * reaches STARTED.
 */
package com.android.module.sound

import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import com.android.module.sound.databinding.FragmentBetterSoundBinding
import heartrate.heartratemonitor.bloodpressure.R
import faq.FaqItemClickListener
import app.sounddown.SoundItem
import model.SoundListItem
import app.store.SoundsAdapter

class BetterSoundsListFragment : BaseFragment() {
    private val binding: FragmentBetterSoundBinding by viewBinding(BindingFactory())

    override fun getLayoutId() = R.layout.fragment_better_sound

    /**
     * Binds through requireView(), so the binding only works while the fragment's view exists.
     */
    class BindingFactory : (Fragment) -> FragmentBetterSoundBinding {
        override fun invoke(fragment: Fragment): FragmentBetterSoundBinding {
            return FragmentBetterSoundBinding.bind(fragment.requireView())
        }
    }

    override fun initRecyclerView() {
        // The binding's root is itself the RecyclerView, so the layout manager goes straight onto
        // it.
        binding.root.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    override fun initData() {
        // List order is display order: a header (second argument true), four sounds, a second
        // header, then ten sounds, 16 items in all.
        val listSound = ArrayList<SoundListItem>()
        listSound.add(SoundListItem(getString(R.string.sound_name_meditation), true))
        listSound.addAll(
            arrayOf(SoundItem.SOUND_1, SoundItem.SOUND_2, SoundItem.SOUND_3, SoundItem.SOUND_4)
                .asList().map { SoundListItem(it) })
        listSound.add(SoundListItem(getString(R.string.nature), true))
        listSound.addAll(arrayOf(
            SoundItem.SOUND_5, SoundItem.SOUND_6, SoundItem.SOUND_7, SoundItem.SOUND_8, SoundItem.SOUND_9,
            SoundItem.SOUND_10, SoundItem.SOUND_11, SoundItem.SOUND_12, SoundItem.SOUND_13, SoundItem.SOUND_14
        ).asList().map { SoundListItem(it) })
        // The adapter is set only once the fragment is at least STARTED, so its view and binding
        // exist by then.
        lifecycleScope.launchWhenStarted {
            binding.root.adapter = SoundsAdapter().apply {
                setList(listSound)
                setOnItemClickListener(FaqItemClickListener(this@BetterSoundsListFragment, 0))
            }
        }
    }

    companion object
}
