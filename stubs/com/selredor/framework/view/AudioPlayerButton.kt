// Stands in for com.selredor.framework's AudioPlayerButton (library not served): an image button showing play, loading or pause.
package com.selredor.framework.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AudioPlayerButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    enum class State { IDLE, LOADING, PLAYING }

    var buttonState: State = State.IDLE
        private set

    init {
        setButtonState(State.IDLE)
    }

    fun setButtonState(state: State) {
        buttonState = state
        setImageResource(
            when (state) {
                State.IDLE -> android.R.drawable.ic_media_play
                State.LOADING -> android.R.drawable.ic_popup_sync
                State.PLAYING -> android.R.drawable.ic_media_pause
            }
        )
    }
}
