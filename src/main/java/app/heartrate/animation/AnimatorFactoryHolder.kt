package app.heartrate.animation

import app.ui.LocaleUtils

val isLargeScreen: () -> Any = { LocaleUtils.isLargeDevice() }
