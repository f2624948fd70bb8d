/*
 * Starts the app, or a single activity or fragment, under Robolectric for inspection by hand,
 * chosen by the launch system property. When the property is absent or blank, the test is skipped.
 * start builds the target, and resumed follows each further intent the application starts, setting
 * each up in turn. dump prints the visible view tree with ids and texts, and snapshot draws the
 * window into target/launch.png. SplashActivityTest reuses start("main").
 */
package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The host's part under Robolectric: starts the app and prints the resumed screen.
 *   -Dlaunch=main                 the manifest's MAIN/LAUNCHER intent
 *   -Dlaunch=activity:a.b.Screen  a named activity (extras: -Dlaunch.extras=key=int:1,key2=str:x,key3=bool:true)
 *   -Dlaunch=fragment:a.b.Page    a named fragment hosted in a plain FragmentActivity
 * Prints the class and each visible view (id, text) and writes target/launch.png.
 * Skipped unless -Dlaunch is set.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun launch() {
        val what = System.getProperty("launch")
        // assumeTrue marks the test as skipped rather than failed when the property is missing or
        // blank.
        assumeTrue("set -Dlaunch=main | activity:<class> | fragment:<class>", !what.isNullOrBlank())
        val activity = start(what!!)
        // Twenty steps of 100 ms give two seconds of looper time, letting posted and delayed work
        // run before the screen is read.
        for (i in 0 until 20) ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Falls back to the first activity when nothing further was started.
        val shown = resumed() ?: activity
        println("resumed: ${shown.javaClass.name}")
        dump(shown.window.decorView, 0)
        snapshot(shown)
    }

    companion object {
        fun start(what: String): Activity {
            val app = RuntimeEnvironment.getApplication()
            return when {
                // Uses the manifest's launcher intent, so the class and the intent match a real
                // cold start.
                what == "main" -> {
                    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
                    @Suppress("UNCHECKED_CAST")
                    val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                    Robolectric.buildActivity(cls, intent).setup().get()
                }
                what.startsWith("activity:") -> {
                    @Suppress("UNCHECKED_CAST")
                    val cls = Class.forName(what.removePrefix("activity:")) as Class<out Activity>
                    val intent = Intent(app, cls).putExtras(extras())
                    Robolectric.buildActivity(cls, intent).setup().get()
                }
                // The fragment class needs a no-argument constructor. The fragment is added to the
                // host's content frame and committed immediately.
                what.startsWith("fragment:") -> {
                    val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
                    val fragment = Class.forName(what.removePrefix("fragment:")).getDeclaredConstructor().newInstance() as Fragment
                    host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
                    host
                }
                else -> error("unknown launch: $what")
            }
        }

        /**
         * Parses launch.extras as comma-separated key=type:value entries. For example,
         * "n=int:1,on=bool:true,s=str:x" puts Int 1, Boolean true and String x. Entries without
         * '=' are dropped, and any type other than int, long or bool is stored as a string.
         */
        private fun extras(): Bundle {
            val bundle = Bundle()
            System.getProperty("launch.extras")?.split(',')?.filter { it.contains('=') }?.forEach { pair ->
                val (key, typed) = pair.split('=', limit = 2)
                // Throws if the value part has no ':'. A non-numeric int or long value also
                // throws, inside toInt or toLong.
                val (type, value) = typed.split(':', limit = 2)
                when (type) {
                    "int" -> bundle.putInt(key, value.toInt())
                    "long" -> bundle.putLong(key, value.toLong())
                    "bool" -> bundle.putBoolean(key, value.toBoolean())
                    else -> bundle.putString(key, value)
                }
            }
            return bundle
        }

        /** The activity the app went on to, if it started one. */
        fun resumed(): Activity? {
            // Each read removes the intent from the queue. The loop walks the chain of starts
            // until no intent is left, or one lacks a component, or names a class that cannot be
            // loaded. It returns the last activity set up.
            var next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            var last: Activity? = null
            while (next != null) {
                val name = next.component?.className ?: break
                @Suppress("UNCHECKED_CAST")
                val cls = runCatching { Class.forName(name) as Class<out Activity> }.getOrNull()
                if (cls == null) {
                    println("started $name (not in the build)")
                    break
                }
                // Setting up this activity may start another, which the next read then picks up.
                last = Robolectric.buildActivity(cls, next).setup().get()
                next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            }
            return last
        }

        /**
         * Returns at any view that is not VISIBLE, so its children are skipped too. Each depth
         * level adds two spaces of indent.
         */
        fun dump(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            // Views without an id print no id, and ids whose entry name cannot be resolved print
            // as ?.
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("?") else ""
            val text = (v as? TextView)?.text?.toString()?.let { " \"$it\"" } ?: ""
            println("  ".repeat(depth) + v.javaClass.simpleName + (if (id.isNotEmpty()) " #$id" else "") + text)
            if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
        }

        fun snapshot(activity: Activity) {
            val root = activity.window.decorView
            // A window that was never laid out reports a size of zero, so 1080 by 1920 is used
            // instead.
            val w = root.width.takeIf { it > 0 } ?: 1080
            val h = root.height.takeIf { it > 0 } ?: 1920
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File("target").mkdirs()
            // The path is relative to the working directory. PNG is lossless, so the quality
            // argument of 100 has no effect.
            File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("wrote target/launch.png")
        }
    }
}
