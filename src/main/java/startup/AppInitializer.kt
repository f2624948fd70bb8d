package startup

import android.content.Context
import app.core.AppContextHolder

/** The app-wide set-up for code run before any screen: holds the application context. */
class AppInitializer private constructor() {
    fun init(context: Context) = AppContextHolder.attach(context)

    companion object {
        private val instance = AppInitializer()

        @JvmStatic
        fun getInstance() = instance
    }
}
