package app.core

import android.content.Context

/** Holds the application context for code that has none at hand; set by the Application class. */
object AppContextHolder {
    @get:JvmName("appContext")
    lateinit var context: Context
        private set

    @JvmStatic fun attach(ctx: Context) { context = ctx.applicationContext ?: ctx }
    @JvmStatic fun get(): Context = context
    @JvmStatic fun getContext(): Context = context
}
