/*
 * Extension wrappers that pass the receiver to BmiUtils' status-bar helpers.
 */
package app.store

import android.app.Activity
import android.view.View
import app.bmi.util.BmiUtils

fun Activity.setTransparentStatusBar() = BmiUtils.setTransparentStatusBar(this)

fun View.fitStatusBar(asMargin: Boolean) = BmiUtils.fitStatusBar(this, asMargin)
