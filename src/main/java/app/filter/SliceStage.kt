package app.filter

/** Whether a category colour is light (dark text on it) or dark (light text on it). */
enum class SliceStage { LIGHT_COLOR, DARK_COLOR }
