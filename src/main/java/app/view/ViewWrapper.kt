/*
 * Holds an Android View as a ViewHost implementation and adds no members of its own.
 */
package app.view

import android.view.View

internal class ViewWrapper(val view: View,) : ViewHost
