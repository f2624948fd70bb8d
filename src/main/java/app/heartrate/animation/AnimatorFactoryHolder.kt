/*
 * Exposes LocaleUtils' large-device check as a lambda that is evaluated on each call.
 */
package app.heartrate.animation

import app.ui.LocaleUtils

val isLargeScreen: () -> Boolean = { LocaleUtils.isLargeDevice() }
