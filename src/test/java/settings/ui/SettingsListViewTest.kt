/*
 * One Robolectric test builds a settings row for an IconTextItem that has a title and no icon,
 * binds it and clicks it. It checks that the title text shows, that the icon view is gone and that
 * the listener receives the item's view id rather than a list index.
 */
package settings.ui

import android.view.View
import android.widget.TextView
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsListViewTest {
    /** A settings entry: its row shows the title, and a tap reports the entry's id, not its position. */
    @Test
    fun iconRowShowsTitleAndReportsItsId() {
        val list = SettingsListView(RuntimeEnvironment.getApplication())
        val item = IconTextItem(R.id.setting_version).apply { titleResId = R.string.male }
        val row = list.createRow(item)!!
        // -1 marks "no click yet", and it can't be mistaken for a resource id.
        var clicked = -1
        row.listener = object : RowListener {
            override fun onItemClicked(index: Int) { clicked = index }
            override fun onToggled() {}
        }
        row.bind(item)
        row.performClick()
        assertEquals("Male", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.icon).visibility)
        assertEquals(R.id.setting_version, clicked)
    }
}
