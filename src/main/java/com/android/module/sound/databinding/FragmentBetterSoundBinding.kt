/*
 * Wraps a layout whose root view is itself the RecyclerView.
 */
package com.android.module.sound.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of fragment_better_sound (BetterSoundsListFragment): the root is the sound list. */
class FragmentBetterSoundBinding private constructor(private val rootView: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = rootView

    companion object {
        /**
         * The cast throws if the given view is not a RecyclerView.
         */
        @JvmStatic
        fun bind(view: View): FragmentBetterSoundBinding = FragmentBetterSoundBinding(view as RecyclerView)
    }
}
