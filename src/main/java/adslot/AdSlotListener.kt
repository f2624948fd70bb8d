package adslot

import adevents.AdEventListener
import android.app.Activity

/** The language screen's listener on its native card once the card is shown; it reacts to nothing. */
class AdSlotListener(val activity: Activity) : AdEventListener
