package app.prefs

/** What NavBarHelper decided about hiding the navigation bar, kept for the rest of the run. */
object AdManager {
    var hideNavigationBar: Boolean? = null
}
