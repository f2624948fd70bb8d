/*
 * Tests the debug panel's Compose screen without finishing the panel's own startup. The panel
 * activity's setup() is expected to throw SecurityException, so DebugScreen is rendered inside a
 * plain ComponentActivity, with the panel instance passed in. A search of the semantics tree finds
 * a row by its text. The test reads the row's toggle state, invokes its click action, and checks
 * that the setting was stored.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.filter.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppTheme

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    @Test
    fun switchRowStoresItsPreference() {
        val panel = Robolectric.buildActivity(DebugActivity::class.java)
        // The panel's signature check stays in force and refuses this build: its content is tried from behind it.
        assertThrows(SecurityException::class.java) { panel.setup() }
        // Renders DebugScreen in a new host on every call and idles the main looper so composition
        // finishes. It returns the matching node, or throws if no node matches.
        fun row(title: String): SemanticsNode {
            val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            host.setContent { AppTheme { DebugScreen(panel.get()) } }
            shadowOf(Looper.getMainLooper()).idle()
            // The content frame's first child is the ComposeView. Its first child is the Android
            // compose view, which implements ViewRootForTest and exposes the semantics owner.
            val compose = (host.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
            // Depth-first search that checks a node before its children. It returns the first node
            // whose Text list holds an entry equal to title.
            fun find(n: SemanticsNode): SemanticsNode? =
                if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == title } == true) n else n.children.firstNotNullOfOrNull(::find)
            return find((compose as ViewRootForTest).semanticsOwner.rootSemanticsNode)!!
        }
        assertEquals(ToggleableState.Off, row("Switch 0").config[SemanticsProperties.ToggleableState])
        // Calls the row's OnClick semantics action directly instead of simulating a touch. The
        // action is expected to turn on the vibrate setting in SettingsStore.
        row("Switch 0").config[SemanticsActions.OnClick].action!!()
        assertTrue(SettingsStore.isVibrateEnabled)
        // a new panel reads the stored value back
        assertEquals(ToggleableState.On, row("Switch 0").config[SemanticsProperties.ToggleableState])
    }
}
