package app.sounddown

import android.content.Context

/** The sounds of the list and the player, in display order; [id] names the sound in the sound list JSON. */
enum class SoundItem(val id: String, val titleRes: Int) {
    SOUND_1("rain", 2131952270),
    SOUND_2("thunder", 2131952273),
    SOUND_3("ocean", 2131952261),
    SOUND_4("stream", 2131952274),
    SOUND_5("forest", 2131952272),
    SOUND_6("crickets", 2131952279),
    SOUND_7("waves", 2131952278),
    SOUND_8("wind", 2131952259),
    SOUND_9("night", 2131952260),
    SOUND_10("campfire", 2131952257),
    SOUND_11("cafe", 2131952277),
    SOUND_12("piano", 2131952254),
    SOUND_13("birds", 2131952255),
    SOUND_14("white_noise", 2131952276);

    val soundName: String get() = id

    fun getTitle(context: Context): String = context.getString(titleRes)
}
